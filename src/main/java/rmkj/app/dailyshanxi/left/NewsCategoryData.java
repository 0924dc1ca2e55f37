/*
 * Holds the menu's six names and their ids as parallel static arrays, and maps an id back to its
 * name.
 */
package rmkj.app.dailyshanxi.left;

/**
 * 新闻栏目
 *
 */
public class NewsCategoryData {

    // 栏目名
    public static String[] menuItemName = {"新闻资讯", "领导动态", "热门活动", "新闻爆料", "投    票", "抽    奖"};

    // 栏目id
    public static String[] menuId = {"1", "2", "3", "4", "5", "6"};

    /**
     * 通过栏目id找到对应的栏目名，找不到时返回第一个栏目名
     */
    public static String nameForId(String categoryId) {
        // Unknown or null ids give index 0, so e.g. "9" returns "新闻资讯".
        int index = indexForId(categoryId);
        return menuItemName[index];
    }

    private static int indexForId(String categoryId) {
        for (int i = 0; i < menuId.length; i++) {
            // Calling equals on the array entry keeps a null categoryId from throwing.
            if (menuId[i].equals(categoryId)) {
                return i;
            }
        }
        return 0;
    }
}
