/*
 * Carries the values of one text block, each written through its own setter; nothing here reads,
 * converts or checks them. Position, size and corner values stay as the strings they arrived as,
 * so any arithmetic needs parsing first.
 */
package rmkj.app.dailyshanxi.main.paper.model;

/**
 * 一个文字块的扁平记录: 块的位置和大小, 文章的标题, 四个角点 ("x,y")。
 */
public class ReadPaper {

	private String id;
	private String title;
	private String leadingTitle;
	private String subTitle;
	/**
	 * A string, unlike isImage, so its text is kept as given rather than read as a boolean.
	 */
	private String isPromoted;
	private boolean isImage;
	private String x;
	private String y;
	private String w;
	private String h;
	private String point1;
	private String point2;
	private String point3;
	private String point4;

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setLeadingTitle(String leadingTitle) {
		this.leadingTitle = leadingTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public void setIsPromoted(String isPromoted) {
		this.isPromoted = isPromoted;
	}

	public void setIsImage(boolean isImage) {
		this.isImage = isImage;
	}

	public void setX(String x) {
		this.x = x;
	}

	public void setY(String y) {
		this.y = y;
	}

	public void setW(String w) {
		this.w = w;
	}

	public void setH(String h) {
		this.h = h;
	}

	public void setPoint1(String point1) {
		this.point1 = point1;
	}

	public void setPoint2(String point2) {
		this.point2 = point2;
	}

	public void setPoint3(String point3) {
		this.point3 = point3;
	}

	public void setPoint4(String point4) {
		this.point4 = point4;
	}
}
