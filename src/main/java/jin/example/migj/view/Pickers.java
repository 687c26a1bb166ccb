/*
 * Picker entry whose fields are set only in the constructor; PickerScrollView draws
 * getShowConetnt, and getShowId carries the id to whoever receives the selection.
 */
package jin.example.migj.view;

/**
 * 选择器的一项：显示内容和对应的ID
 */
public class Pickers {
	private String showConetnt;
	private String showId;
	private int showType;

	public Pickers(String showConetnt, String showId, int showType) {
		this.showConetnt = showConetnt;
		this.showId = showId;
		this.showType = showType;
	}

	public String getShowConetnt() {
		return showConetnt;
	}

	public String getShowId() {
		return showId;
	}
}
