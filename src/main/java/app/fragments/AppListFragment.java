/*
 * Lists the activities that the package manager returns for the launcher intent and shows them as
 * tiles in a GridView. It picks TV, tablet or mobile layouts both for the grid and for each tile.
 * onCreateView fills launcherApps, isTablet and displayMetrics before it creates the inner
 * adapter, and the adapter reads all three when it binds tiles. The adapter's positions and the
 * click listener both index launcherApps, so the tile at position n opens the package of entry n.
 */
package app.fragments;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalvaria.meplayerib4k.HomeActivity;
import com.rgvip.ibo4k.R;

import java.util.List;

public class AppListFragment extends Fragment {

    /**
     * Filled once per onCreateView and not refreshed afterwards; the adapter count, each tile and
     * each click index into this same list.
     */
    public List<ResolveInfo> launcherApps;
    public boolean isTablet;
    public DisplayMetrics displayMetrics;
    public GridView appGrid;
    public AppAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Read from a boolean resource, so its value depends on which resource qualifier set the
        // device matches.
        isTablet = getResources().getBoolean(R.bool.isTablet);
        displayMetrics = new DisplayMetrics();
        // densityDpi from these metrics goes into HomeActivity.isTvDevice, here and again in the
        // adapter for every newly inflated tile.
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        Log.d("AppListFragment", "onCreate: "+isTablet+" "+displayMetrics.densityDpi + " "+displayMetrics.density + " "+displayMetrics.widthPixels + " "+displayMetrics.heightPixels);

        View view = null;

        // Checks run in order: the TV check first, then the tablet flag, otherwise the mobile
        // layout. A device that passes the TV check gets the TV layout even when isTablet is true.
        if (HomeActivity.isTvDevice((UiModeManager) getActivity().getSystemService(Context.UI_MODE_SERVICE), displayMetrics.densityDpi))
            view = inflater.inflate(R.layout.system_apps_grid_tv, container, false);
        else if(isTablet)
            view = inflater.inflate(R.layout.system_apps_grid, container, false);
        else
            view = inflater.inflate(R.layout.system_apps_grid_mobile, container, false);

        try{
            // The view is looked up in the activity's hierarchy, not in the view inflated above.
            // Any failure here, such as a missing view or font asset, is printed and the fragment
            // carries on with the default title.
            TextView tv = getActivity().findViewById(R.id.myapps1);
            Typeface font = Typeface.createFromAsset(this.getActivity().getAssets(), "santor.otf");
            // set font
            tv.setTypeface(font);
            tv.setText(getResources().getString(R.string.system_apps));
        }catch (Exception e){
            e.printStackTrace();
        }

        // MAIN plus LAUNCHER matches launcher entry points. One package with two such activities
        // gives two tiles, but a click resolves the package's own launch intent, so both tiles
        // open the same activity.
        Intent i = new Intent(Intent.ACTION_MAIN, null);
        i.addCategory(Intent.CATEGORY_LAUNCHER);

        launcherApps = getActivity().getPackageManager().queryIntentActivities(i, 0);

        appGrid = view.findViewById(R.id.apps_grid_id);
        adapter = new AppAdapter(view.getContext());
        appGrid.setAdapter(adapter);

        appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ResolveInfo launchable = launcherApps.get(position);
                Intent launch = getActivity().getPackageManager().getLaunchIntentForPackage(launchable.activityInfo.packageName);
                // Request code 9800 marks the launch in onActivityResult. An app removed since the
                // list was queried has no launch intent, and its tile does nothing.
                if (launch != null) {
                    startActivityForResult(launch, 9800);
                }
            }
        });

        // Gives the grid focus as soon as the view is built, so D-pad keys start inside it.
        appGrid.requestFocus();

        return view;
    }


    /**
     * Inner, non-static class that reads launcherApps, isTablet, displayMetrics and getActivity()
     * from the enclosing fragment, so it is only usable after onCreateView has set them.
     */
    public class AppAdapter extends BaseAdapter {

        public Context context;
        public LayoutInflater inflater;

        public AppAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return launcherApps.size();
        }

        @Override
        public Object getItem(int i) {
            return launcherApps.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row id is just the position.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A layout is chosen only for a new tile; a recycled view keeps the layout it was
            // first inflated with.
            if(view==null){
                if (HomeActivity.isTvDevice((UiModeManager) getActivity().getSystemService(Context.UI_MODE_SERVICE), displayMetrics.densityDpi))
                    view = inflater.inflate(R.layout.apps_grid_item_tv, null);
                else if(isTablet)
                    view = inflater.inflate(R.layout.apps_grid_item, null);
                else
                    view = inflater.inflate(R.layout.apps_grid_item_mobile, null);
            }
          try{

              // getApplicationIcon throws when the package is no longer installed. The catch then
              // leaves the tile as it came in, which for a recycled view means the previous app's
              // icon and name.
              ImageView appLogo = view.findViewById(R.id.app_logo);
              TextView appName = view.findViewById(R.id.app_name);

              appLogo.setImageDrawable(context.getPackageManager().getApplicationIcon(launcherApps.get(i).activityInfo.packageName));
              // The package name serves as the accessibility description of the icon.
              appLogo.setContentDescription(launcherApps.get(i).activityInfo.packageName);
              // Uses the application label from applicationInfo, not the label of the individual
              // activity.
              appName.setText(context.getPackageManager().getApplicationLabel(launcherApps.get(i).activityInfo.applicationInfo));

          }catch (Exception e){
              e.printStackTrace();
          }

            return view;
        }
    }

}
