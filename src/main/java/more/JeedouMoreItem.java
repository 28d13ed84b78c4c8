/*
 * Plain data holder for one menu row: a drawable resource id, later passed to setImageResource,
 * and the label text shown beside it.
 */
package more;

public class JeedouMoreItem {
	private int mItemImg;
	private String mItemName;
	
	public JeedouMoreItem(int itemImg, String itemName) {
		super();
		mItemImg = itemImg;
		mItemName = itemName;
	}

	public int getItemImg() {
		return mItemImg;
	}
	public void setItemImg(int itemImg) {
		mItemImg = itemImg;
	}
	public String getItemName() {
		return mItemName;
	}
	public void setItemName(String itemName) {
		mItemName = itemName;
	}
	
	
}
