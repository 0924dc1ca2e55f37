/*
 * Static helpers over the SQLite table tb_tab_category, which holds the tab categories. Rows with
 * _id 0 to 5 are six fixed built-in rows seeded by createTable and updateTable; rows above 5 come
 * from the server through updateCategoryList. Row 5 is renamed to a city by updateLocalionItem.
 * Queries map cursors through toList and sort by orderKey, a timestamp that updateIsShow refreshes
 * whenever a category is shown.
 */
package rmkj.app.dailyshanxi.left.news.category;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alderel.debug.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

import rmkj.app.dailyshanxi.data.model.CategoryEntity;

public class CategroyDB {

    /**
     * Creates the table if it is missing, then inserts six built-in rows with _id 0 to 5, all
     * shown.
     */
    public static void createTable(SQLiteDatabase db) {
        StringBuilder createsql;
        createsql = new StringBuilder();
        createsql.append("CREATE TABLE IF NOT EXISTS tb_tab_category(");
        createsql.append("_id INTEGER");
        // Server rows are matched by service_id. Built-in rows leave it NULL, which SQLite allows
        // more than once in a UNIQUE column.
        createsql.append(",service_id TEXT DEFAULT NULL UNIQUE");
        createsql.append(",orderKey BIGINT");
        createsql.append(",name TEXT");
        createsql.append(",city_id TEXT");
        createsql.append(",description TEXT");
        createsql.append(",isFixed INTEGER");
        createsql.append(",isShow INTEGER ");
        createsql.append(")");
        db.execSQL(createsql.toString());

        String[] names = new String[]{"新闻", "陕报", "问政", "专题", "热点", "本地"};

        int[] isShows = new int[]{1, 1, 1, 1, 1, 1};

        int len = names.length;
        for (int i = 0; i < len; i++) {
            ContentValues cv = new ContentValues();
            // Rows inserted in the same millisecond get equal orderKey values and tie when sorted.
            cv.put("orderKey", System.currentTimeMillis());
            cv.put("name", names[i]);
            // Inside the loop i is always below len, so every seeded row gets isFixed 1.
            if (i < len)
                cv.put("isFixed", "1");
            else
                cv.put("isFixed", "0");
            cv.put("_id", i);
            cv.put("isShow", isShows[i]);
            cv.put("description", "描述" + i);
            db.insert("tb_tab_category", null, cv);
        }

    }

    /**
     * Deletes every row, including server rows, and inserts the same six built-in rows again.
     */
    public static void updateTable(SQLiteDatabase db) {
        LogUtils.loge("CategroyDB", "updateTable");
        db.execSQL("DELETE FROM tb_tab_category");
        String[] names = new String[]{"新闻", "陕报", "问政", "专题", "热点", "本地"};

        int len = names.length;
        int[] isShows = new int[]{1, 1, 1, 1, 1, 1};
        for (int i = 0; i < len; i++) {
            ContentValues cv = new ContentValues();
            cv.put("orderKey", System.currentTimeMillis());
            cv.put("name", names[i]);
            if (i < len)
                cv.put("isFixed", "1");
            else
                cv.put("isFixed", "0");
            cv.put("_id", i);
            cv.put("isShow", isShows[i]);
            cv.put("description", "描述" + i);
            db.insert("tb_tab_category", null, cv);
        }

    }

    /**
     * Replaces all server rows (_id above 5). A category that was shown keeps its shown state and
     * its position by matching service_id. A server row's _id is 6 plus its place in the server's
     * list, so it stays the same however many tabs are shown.
     */
    public static boolean updateCategoryList(SQLiteDatabase db, List<CategoryEntity> newList) {
        // The shown rows are read before the delete, because their service_id and orderKey are
        // needed after the server rows are gone.
        List<CategoryEntity> currentList = queryShow(db);

        boolean isDefaultShow = false;
        db.delete("tb_tab_category", "_id > 5", null);

        for (int i = 0; i < newList.size(); i++) {
            CategoryEntity newCategory = newList.get(i);
            ContentValues cv = new ContentValues();
            cv.put("orderKey", System.currentTimeMillis());
            cv.put("name", newCategory.name);
            cv.put("isFixed", "0");
            cv.put("_id", i + 6);
            cv.put("service_id", newCategory.serviceId);
            cv.put("description", newCategory.descripton);
            for (int j = 0; j < currentList.size(); j++) {
                if (newCategory.serviceId.equals(currentList.get(j).serviceId)) {
                    // A category that was shown is inserted as shown with its previous orderKey.
                    cv.put("isShow", true);
                    cv.put("orderKey", currentList.get(j).order);
                    db.insert("tb_tab_category", null, cv);
                    break;
                }
            }
            isDefaultShow = true;

            // After a matched insert, this second insert has the same service_id. Under the UNIQUE
            // constraint, db.insert returns -1 instead of throwing, so the matched row stays.
            cv.put("isShow", newCategory.isShow);
            db.insert("tb_tab_category", null, cv);
        }
        // True whenever newList has at least one entry.
        return isDefaultShow;
    }

    public static List<CategoryEntity> queryShow(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("select * from tb_tab_category where isShow = "
                + 1 + " order by orderKey", null);
        return toList(cursor);
    }

    public static List<CategoryEntity> queryAll(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("select * from tb_tab_category  order by orderKey",
                null);
        return toList(cursor);
    }

    public static List<CategoryEntity> queryCateAll(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("select * from tb_tab_category"
                + " where _id > 5  order by orderKey", null);
        return toList(cursor);
    }

    /**
     * Changes only isShow, and orderKey when showing, on the row with this _id. A shown category
     * therefore sorts last in queryShow.
     */
    public static void updateIsShow(SQLiteDatabase db, CategoryEntity entity) {

        ContentValues cv = new ContentValues();
        if (entity.isShow) {
            cv.put("isShow", 1 + "");
            cv.put("orderKey", System.currentTimeMillis());
        } else {
            cv.put("isShow", 0 + "");
        }
        db.update("tb_tab_category", cv, "_id = " + entity._id, null);
    }

    public static void updateLocalionItem(SQLiteDatabase db, String city, String id) {
        ContentValues cv = new ContentValues();
        cv.put("name", city);
        cv.put("city_id", id);
        // Row 5 is the last built-in row; it takes the city name and city_id.
        db.update("tb_tab_category", cv, "_id = 5", null);
    }

    private static List<CategoryEntity> toList(Cursor cursor) {

        List<CategoryEntity> list = new ArrayList<CategoryEntity>();
        while (cursor.moveToNext()) {
            CategoryEntity entity = new CategoryEntity();
            entity._id = cursor.getInt(cursor.getColumnIndex("_id"));
            // Only a stored 1 counts as true; 0 and NULL read as false.
            entity.isShow = cursor.getInt(cursor.getColumnIndex("isShow")) == 1 ? true : false;
            entity.name = cursor.getString(cursor.getColumnIndex("name"));
            entity.order = cursor.getLong(cursor.getColumnIndex("orderKey"));
            entity.descripton = cursor.getString(cursor.getColumnIndex("description"));
            entity.isFixed = cursor.getInt(cursor.getColumnIndex("isFixed")) == 1 ? true : false;
            entity.city_id = cursor.getString(cursor.getColumnIndex("city_id"));
            entity.serviceId = cursor.getString(cursor.getColumnIndex("service_id"));
            list.add(entity);
        }
        cursor.close();
        return list;
    }

}
