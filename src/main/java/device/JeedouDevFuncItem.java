/*
 * Holds one function-list row, a drawable resource id and a display name, which the
 * JeedouDevFuncList adapter draws.
 */
package device;

public class JeedouDevFuncItem {
	private int   mItemImg;
	private String   mItemName;

	public JeedouDevFuncItem( int img, String name) {
		mItemImg = img;
		mItemName=name;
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
