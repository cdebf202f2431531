package sr.com.housekeeping.datePick;

import android.content.Context;

/**
 * 时间选择框的配置: 标题栏文字与颜色, 可选的天数
 */
public class PickOption {

    final int leftTitleColor;
    final int rightTitleColor;
    final int middleTitleColor;
    final int titleBackground;
    final String leftTitleText;
    final String rightTitleText;
    final String middleTitleText;
    final int durationDays;

    private PickOption(Builder builder) {
        leftTitleColor = builder.leftTitleColor;
        rightTitleColor = builder.rightTitleColor;
        middleTitleColor = builder.middleTitleColor;
        titleBackground = builder.titleBackground;
        leftTitleText = builder.leftTitleText;
        rightTitleText = builder.rightTitleText;
        middleTitleText = builder.middleTitleText;
        durationDays = builder.durationDays;
    }

    /**
     * 默认配置: 取消 / 确定, 可选 30 天
     */
    public static Builder getPickDefaultOptionBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {

        private int leftTitleColor = 0xFF999999;
        private int rightTitleColor = 0xFFFE7C29;
        private int middleTitleColor = 0xFF333333;
        private int titleBackground = 0xFFFFFFFF;
        private String leftTitleText = "取消";
        private String rightTitleText = "确定";
        private String middleTitleText = "";
        private int durationDays = 30;

        public Builder setLeftTitleColor(int color) {
            leftTitleColor = color;
            return this;
        }

        public Builder setRightTitleColor(int color) {
            rightTitleColor = color;
            return this;
        }

        public Builder setMiddleTitleColor(int color) {
            middleTitleColor = color;
            return this;
        }

        public Builder setTitleBackground(int color) {
            titleBackground = color;
            return this;
        }

        public Builder setLeftTitleText(String text) {
            leftTitleText = text;
            return this;
        }

        public Builder setRightTitleText(String text) {
            rightTitleText = text;
            return this;
        }

        public Builder setMiddleTitleText(String text) {
            middleTitleText = text;
            return this;
        }

        public Builder setDurationDays(int days) {
            durationDays = days;
            return this;
        }

        public PickOption build() {
            return new PickOption(this);
        }
    }
}
