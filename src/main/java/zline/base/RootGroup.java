/*
 * Base for a screen that embeds one child activity at a time into container, chosen by the checked
 * button of radioGroup. A subclass assigns container and radioGroup after onCreate. It then calls
 * initialActivity to map button ids to the classes from getClasses, and then initialListener, so
 * each check swaps in the matching activity.
 */
package zline.base;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public abstract class RootGroup extends ActivityGroup {
	/**
	 * Refers to the outer activity from inside anonymous listeners.
	 */
	protected RootGroup		This			= this;						// 当前Activity
	protected LinearLayout	container		= null;						// Activity容器
	protected RadioGroup	radioGroup		= null;						// 按钮组
	protected SparseArray<Class<? extends Activity>>	classes	= new SparseArray<Class<? extends Activity>>();	// 分组Activity（由getClasses提供）
	private LinearLayout.LayoutParams layoutParams;
	protected LayoutInflater inflater;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

	}

	/** 初始化事件监听 */
	protected void initialListener() {

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				Intent intent = new Intent(This, classes.get(checkedId));
				launchActivity(checkedId, intent);
			}
		});
	}

	/**
	 * 初始化Activity
	 * <p>
	 * 按顺序将 getClasses 返回的Activity与按钮组中的按钮对应
	 */
	protected void initialActivity() {
		// The i-th class pairs with the i-th child, so radioGroup needs at least as many
		// RadioButton children as getClasses returns, in the same order.
		for (int i = 0; i < getClasses().length; i++) {
			RadioButton radio = (RadioButton) radioGroup.getChildAt(i);
			classes.put(radio.getId(), getClasses()[i]);
		}
	}

	protected void launchActivity(int id, Intent intent) {
		// Clearing first leaves only the selected child's window shown. The button id string keys
		// the child, so returning to a button reuses its activity, and SINGLE_TOP has that
		// activity receive the intent instead of being recreated.
		container.removeAllViews();
		container.addView(
				getLocalActivityManager().startActivity(id + "", intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)).getDecorView(), layoutParams);

	}

	protected abstract Class<? extends Activity>[] getClasses();
}
