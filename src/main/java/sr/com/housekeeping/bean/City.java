package sr.com.housekeeping.bean;

/**
 * 城市选择列表的一项; 名字相同即同一城市 (直辖市既是省份也是城市)
 */
public class City {

    private int id;
    private String name;
    private String pinyin;
    private boolean hot;

    public City(int id, String name, String pinyin, boolean hot) {
        this.id = id;
        this.name = name;
        this.pinyin = pinyin;
        this.hot = hot;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public boolean isHot() {
        return hot;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof City && name.equals(((City) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
