/*
 * A dialog that shows a titled, single-choice list of ProvinceEntity items and reports the tapped
 * one. Only the four-argument constructor supplies the list and initial selection, and onCreate
 * needs that list to build its ProvinceAdapter. Before showing, the caller sets a title and an
 * OnSelListener. A tap dismisses the dialog, marks the row in the adapter, and passes the index
 * and entity to the listener.
 */
package com.rd.renmai.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.rd.renmai.R;
import com.rd.renmai.adapter.ProvinceAdapter;
import com.rd.renmai.entity.ProvinceEntity;

import java.util.List;

/**
 * 列表选择对话框
 */
public class IcChooseDialog extends AlertDialog {
	/**
	 * Default header text, used when setTitle is never called.
	 */
	private CharSequence title = "提示";
	private Context context;
	private ListView lv_list;
	private TextView msg_title;
	private List<ProvinceEntity> list;
	private ProvinceAdapter adapter;
	private String selTxt;
	public IcChooseDialog(Context context, int theme,List<ProvinceEntity> ls,String selStr) {
		super(context, theme);
		this.context = context;
		list = ls;
		selTxt = selStr;
	}

	public IcChooseDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public IcChooseDialog(Context context) {
		super(context);
		this.context = context;
	}

	protected IcChooseDialog(Context context, boolean cancelable,DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_choose_content);
		msg_title = (TextView) findViewById(R.id.msg_title);
		msg_title.setText(title);
		// Flags only the first entity whose name equals selTxt. The flag is set on the caller's
		// own list objects, so it stays after the dialog closes.
		if(selTxt!=null&&!selTxt.equals("")){
			for(ProvinceEntity py:list){
				if(py.getName().equals(selTxt)){
					py.setIssel(true);
					break;
				}
			}
		}
		lv_list = (ListView) findViewById(R.id.lv_list);
		adapter = new ProvinceAdapter(context, list);
		lv_list.setAdapter(adapter);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				adapter.setSel(position);
				// The position indexes the same list the adapter shows, so list.get(position) is
				// the entity in the tapped row.
				if(onSelListener!=null)onSelListener.OnSel(position,list.get(position));
			}
		});
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		// The custom msg_title view reads this value only in onCreate. Setting a title after the
		// dialog is first shown therefore does not update that header.
		this.title = title;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	public void show() {
		super.show();
	}
    private OnSelListener onSelListener;
    public void setOnSelListener(OnSelListener selListener){
    	this.onSelListener = selListener;
    }
    public interface OnSelListener{
    	public void OnSel(int index,ProvinceEntity py);
    }
}
