package sr.com.housekeeping.bean;

/**
 * 银行卡信息 api/user/savebank, api/workeruser/savebank
 */
public class BindBankRes {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private BankBean bank;

        public BankBean getBank() {
            return bank;
        }

        public static class BankBean {

            private String realname;
            private String idcard;
            private String bank;
            private String bank_name;
            private String bank_card;

            public String getRealname() {
                return realname;
            }

            public String getIdcard() {
                return idcard;
            }

            public String getBank() {
                return bank;
            }

            public String getBank_name() {
                return bank_name;
            }

            public String getBank_card() {
                return bank_card;
            }
        }
    }
}
