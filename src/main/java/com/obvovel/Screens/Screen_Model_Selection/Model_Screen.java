/*
 * Lets the user pick a vehicle by hand from a two-level list: series from ExpandableListDataPump
 * as groups, and their model names as children. A click on a model looks for the first
 * FahrzeugModell in allFahrzeuge with that name. It gives that vehicle a "---" TSN with its own
 * id, hands it to BuildYearSelection_Screen through a static setter, and opens that screen.
 */
package com.obvovel.Screens.Screen_Model_Selection;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import com.obvovel.DataClasses.FahrzeugModell;
import com.obvovel.DataClasses.TSN;
import com.obvovel.MainDataManager.MainDataManager;
import com.obvovel.Screens.Base_Screen;
import com.obvovel.et_lib2.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Choosing the car by hand: the series and their models from ExpandableListDataPump. A model
 * leads to the build-year list, as a type number does.
 */
public class Model_Screen extends Base_Screen {

	/**
	 * The one key of each single-entry map, for groups and children alike, bound to
	 * android.R.id.text1 in the adapter.
	 */
	private static final String NAME = "name";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_model);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(getString(R.string.model_auswaehlen));
		setSupportActionBar(toolbar);

		// TreeMap iterates in sorted key order, so groups appear sorted. It is final so the click
		// listener can map positions back to it.
		final TreeMap<String, List<String>> data = ExpandableListDataPump.getData();
		List<Map<String, String>> groups = new ArrayList<>();
		List<List<Map<String, String>>> children = new ArrayList<>();
		// Groups and children are built in the same loop, so children entry i belongs to group i,
		// as SimpleExpandableListAdapter expects.
		for (Map.Entry<String, List<String>> series : data.entrySet()) {
			groups.add(Collections.singletonMap(NAME, series.getKey()));
			List<Map<String, String>> models = new ArrayList<>();
			for (String model : series.getValue()) models.add(Collections.singletonMap(NAME, model));
			children.add(models);
		}
		ExpandableListView listView = (ExpandableListView) findViewById(R.id.expandableListView);
		listView.setAdapter(new SimpleExpandableListAdapter(this,
				groups, android.R.layout.simple_expandable_list_item_1, new String[]{NAME}, new int[]{android.R.id.text1},
				children, android.R.layout.simple_list_item_1, new String[]{NAME}, new int[]{android.R.id.text1}));

		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// data.values() follows the same sorted key order as the loop above, so
				// groupPosition finds the series that was shown. For example, group 1 and child 0
				// give the first model of the second series.
				String modelName = new ArrayList<>(data.values()).get(groupPosition).get(childPosition);
				// Only the first vehicle with an equal name is used, because of the break. With no
				// match nothing opens, yet the click still counts as handled.
				for (FahrzeugModell vehicle : MainDataManager.mainDataManager.allFahrzeuge) {
					if (vehicle.name.equals(modelName)) {
						// no type number: the "---" marker, as TSN_to_ID gives for unknown ones
						vehicle.addTSN(new TSN("---", new int[]{vehicle.id}));
						// The model is handed over statically before the activity starts, so
						// BuildYearSelection_Screen can read it when it is created.
						BuildYearSelection_Screen.set_selectedModel(vehicle);
						startActivity(new Intent(getApplicationContext(), BuildYearSelection_Screen.class));
						break;
					}
				}
				return true;
			}
		});
	}
}
