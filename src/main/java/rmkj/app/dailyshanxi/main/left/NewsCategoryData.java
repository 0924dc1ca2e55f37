/*
 * Holds the left menu's names and ids as parallel arrays, where each name belongs to the id at the
 * same index, and maps an id back to its name.
 */
package rmkj.app.dailyshanxi.main.left;

public class NewsCategoryData {
    // 菜单列表
    public static String[] menuItemName = new String[] {
            "新闻资讯", "陕报", "领导报道", "热门活动", "新闻爆料"
    };

    public static String[] menuId = new String[] {
            "1", "2", "3", "4", "5"
    };


    /**
     * 返回栏目id对应的名称
     * 
     * @param id
     *            栏目ID
     * @return 栏目名称
     */
    public static String nameForId(String id) {
        int index = indexForId(id);

        return menuItemName[index];

    }


    /**
     * 根据id获取菜单数组的索引
     * 
     * @param id
     *            菜单id
     * @return 索引值
     */
    private static int indexForId(String id) {
        // An id that is not found leaves the index at 0, so nameForId("9") returns the first name
        // instead of failing; a null id also ends at 0.
        int index = 0;

        for (int i = 0; i < menuId.length; i++) {
            if (menuId[i].equals(id)) {
                index = i;
                break;
            }
        }

        return index;
    }


}
