/*
 * Home screen fragment that routes one click listener to a binding button and nine entry buttons.
 * ENTRY_IDS and ENTRY_PAGES are parallel arrays: the button at index i opens the activity at that
 * same index, so both arrays must be changed together and kept the same length. The binding button
 * is handled separately because it forwards the typed code.
 */
package jin.example.migj.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import jin.example.migj.R;
import jin.example.migj.activity.BindingRoomActivity;
import jin.example.migj.activity.EditNameActivity;
import jin.example.migj.activity.PhoneBindingActivity;
import jin.example.migj.activity.PropertyActivity;
import jin.example.migj.activity.RegisterActivity;
import jin.example.migj.activity.RepairActivity;
import jin.example.migj.activity.UpdatePwdActivity;
import jin.example.migj.activity.WiFiPwdActivity;
import jin.example.migj.activity.news.BillActivity;
import jin.example.migj.activity.news.GuideActivity;

/**
 * 首页：各功能入口和套间码绑定
 */
public class HomePageFragment extends Fragment implements View.OnClickListener {
	/**
	 * 绑定套间成功后由BindingRoomActivity置为true
	 */
	public static boolean isRoom = false;

	private static final int[] ENTRY_IDS = { R.id.home_register, R.id.home_bill, R.id.home_property, R.id.home_repair,
			R.id.home_wifi, R.id.home_guide, R.id.home_pwd, R.id.home_name, R.id.home_phone };
	private static final Class<?>[] ENTRY_PAGES = { RegisterActivity.class, BillActivity.class, PropertyActivity.class,
			RepairActivity.class, WiFiPwdActivity.class, GuideActivity.class, UpdatePwdActivity.class,
			EditNameActivity.class, PhoneBindingActivity.class };
	private EditText home_code;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		home_code = (EditText) view.findViewById(R.id.home_code);
		view.findViewById(R.id.home_binding).setOnClickListener(this);
		for (int id : ENTRY_IDS) {
			view.findViewById(id).setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.home_binding) {
			// The trimmed text goes into the "bindingCode" extra; an empty field sends an empty
			// string, because nothing is checked here.
			startActivity(new Intent(getActivity(), BindingRoomActivity.class).putExtra("bindingCode", home_code.getText().toString().trim()));
			return;
		}
		// Linear search over the nine ids; a click whose id matches nothing starts no activity.
		for (int i = 0; i < ENTRY_IDS.length; i++) {
			if (ENTRY_IDS[i] == v.getId()) {
				startActivity(new Intent(getActivity(), ENTRY_PAGES[i]));
			}
		}
	}
}
