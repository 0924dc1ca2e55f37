/*
 * Holds the fixed category names and their ids as two parallel arrays matched by index, and maps
 * an id back to its name.
 */
package rmkj.app.dailyshanxi.left.v1;

public class NewsCategoryData {
    
    public static String[] menuItemName = {"新闻资讯","陕报","领导报道","热门活动","新闻爆料"};
    public static String[] menuId = {"1", "2", "3", "4", "5"};

    //根据分类id取得分类的文字
    public static String nameForId(String id){
        int index = indexForId(id);
        String name = menuItemName[index];
        return name;
    }
    
    /**
     * An id with no match leaves the result at 0, so nameForId returns the first name instead of
     * failing.
     */
    private static int indexForId(String id){
        int result = 0;
        for(int i=0; i<menuId.length; ++i){
            String currentId = menuId[i];
            if(currentId.equals(id)){
                result = i;
                break;
            }
        }
        return result;
    }
}
