package zline.base;

/** Called when the button of a LaneDialog alert is pressed. */
public interface DialogCallback {
	void callback();
}
