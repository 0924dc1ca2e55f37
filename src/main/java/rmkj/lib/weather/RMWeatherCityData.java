/*
 * Maps a place name to its id string through two parallel arrays, where index i in one pairs with
 * index i in the other.
 */
package rmkj.lib.weather;

public class RMWeatherCityData {

    private static final String[] ids = {"101110101",
            "101110200",
            "101110901",
            "101110501",
            "101110601",
            "101110401",
            "101110300",
            "101110701",
            "101110801",
            "101111001",
            "101110108"};

    private static final String[] names = {"西安",
            "咸阳",
            "宝鸡",
            "渭南",
            "商洛",
            "榆林",
            "延安",
            "安康",
            "汉中",
            "铜川",
            "杨凌",
    };

    static String idForName(String name) {
        for (int i = 0; i < names.length; i++) {
            // Exact, case-sensitive match via equals; the first matching index wins, and a name
            // not in the table yields null.
            if (names[i].equals(name))
                return ids[i];
        }
        return null;
    }
}
