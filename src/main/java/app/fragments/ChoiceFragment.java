/*
 * A single-choice settings page. Subclasses pass a preference file, a key, the stored values and
 * the label resources. The values and labels must be the same length and in the same order,
 * because a row's position indexes both arrays. On creation the stored value is looked up and its
 * row is checked. Tapping a row writes that row's value at once and shows a saved toast.
 */
package app.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.rgvip.ibo4k.R;

import java.util.Arrays;

/**
 * A settings page that picks one of a few values and stores it under one key of one preference
 * file; the first value is the default.
 */
public class ChoiceFragment extends Fragment {

    public final String preferenceFile;
    public final String key;
    public final String[] values;
    /** The string resources of the values' labels. */
    public final int[] labels;
    public ListView choiceList;

    public ChoiceFragment(String preferenceFile, String key, String[] values, int[] labels) {
        this.preferenceFile = preferenceFile;
        this.key = key;
        this.values = values;
        this.labels = labels;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choice, container, false);
        final SharedPreferences prefs = getActivity().getSharedPreferences(preferenceFile, Context.MODE_PRIVATE);
        choiceList = view.findViewById(R.id.choice_list);
        // Labels are turned into text here because the adapter takes plain strings, and the label
        // count sets the row count.
        String[] texts = new String[labels.length];
        for (int i = 0; i < labels.length; i++) {
            texts[i] = getResources().getString(labels[i]);
        }
        choiceList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice, texts));
        // A stored value not in values gives indexOf -1, which Math.max turns into row 0. For
        // example, a stored "x" with values ["a","b"] checks the first row. With nothing stored,
        // the default values[0] also checks row 0.
        choiceList.setItemChecked(Math.max(0, Arrays.asList(values).indexOf(prefs.getString(key, values[0]))), true);
        choiceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View clicked, int position, long id) {
                // commit writes synchronously, so the value is saved before the toast appears.
                prefs.edit().putString(key, values[position]).commit();
                Toast.makeText(getActivity(), getResources().getString(R.string.saved), Toast.LENGTH_SHORT).show();
            }
        });
        choiceList.setOnKeyListener(new ClearCacheKeyListener(this));
        return view;
    }
}
