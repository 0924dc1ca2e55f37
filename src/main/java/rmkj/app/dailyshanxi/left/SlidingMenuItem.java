/*
 * Plain holder for a menu entry's name and string id, both set through setters.
 */
package rmkj.app.dailyshanxi.left;

/**
 * 左侧菜单的一项: 名称与 id (id 从 1 开始).
 */
public class SlidingMenuItem {
	private String itemName;
	private String itemId;

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
}
