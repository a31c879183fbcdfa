/*
 * Runs the settings screen: a menu of sixteen option titles on one side and a container on the
 * other, where the fragment for the chosen option is swapped in. onCreate picks one of three
 * layouts and list adapters by device class (TV, tablet or phone) and fills the menu. It wires
 * selection, click and right-key listeners that all map a list position to the same fragment,
 * shows the network page first, and sends one background string request. The listeners share the
 * selectionReady flag and the currentOptionView title. onActivityResult walks through the
 * install-permission step and then opens the system installer for a downloaded app.apk.
 */
package com.dalvaria.meplayerib4k;

import android.app.ActionBar;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import app.fragments.LanguageContextWrapper;
import app.fragments.options.AutoBootFragment;
import app.fragments.options.ContentStrategyFragment;
import app.fragments.options.LanguageOptionsFragment;
import app.fragments.options.LiveScreenOptionsFragment;
import app.fragments.options.LiveTvTypeFragment;
import app.fragments.HideCategoriesFragment;
import app.fragments.AllSettingsFragment;
import app.fragments.adapters.TabletSettingsAdapter;
import app.fragments.adapters.MobileSettingsAdapter;
import app.fragments.adapters.TvSettingsAdapter;
import app.fragments.AppInfoFragment;
import app.fragments.BackgroundFragment;
import app.fragments.ChangeMainScreenFragment;
import app.fragments.WeatherTask;
import app.fragments.ClearCacheFragment;
import app.fragments.LivePlayerFragment;
import app.fragments.ParentalControlFragment;
import app.fragments.UpdateCheckFragment;
import app.fragments.WifiStatusFragment;
import app.fragments.VodPlayerFragment;
import app.fragments.ResponseListener;
import app.fragments.ErrorListener;

import com.rgvip.ibo4k.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import java.io.File;
import java.util.Vector;

public class SettingActivity extends AppCompatActivity {
   /**
    * Menu list whose positions 0 to 15 are matched, by number, in the selection, click and key
    * listeners below.
    */
   public ListView settingsList;
   /**
    * Read from a boolean resource, so its value comes from the resource qualifiers that match the
    * current configuration. It chooses the tablet layout and window flags, but only after the TV
    * check fails.
    */
   public boolean isTablet;
   /**
    * Starts false so the first onItemSelected event, which arrives without a user action, does not
    * replace the page onCreate already shows. Every later event sets it true again.
    */
   public boolean selectionReady;
   /**
    * Menu titles in display order. Each index must stay in step with the case numbers in both
    * switch statements and with positions 1, 7 and 8 in the key listener. Inserting an item
    * without renumbering those cases opens the wrong page.
    */
   public Vector<String> menuItems = new Vector<>();
   /**
    * Filled once in onCreate. Its densityDpi feeds the TV check, and its other fields are only
    * logged.
    */
   public DisplayMetrics displayMetrics;
   /**
    * Title view that shows the current option's name. It is null if the inflated layout has no
    * view with that id, which is why every write to it is null-checked.
    */
   public TextView currentOptionView;
   /**
    * Looked up and hidden in onCreate; nothing else in this class shows it again.
    */
   public Button firebaseUpdateButton;
   /**
    * Folder prefix for the downloaded package. On API 24 and up, "app.apk" is appended by string
    * concatenation, so the value must end with a separator. For example "/data/dl/" gives
    * "/data/dl/app.apk". Below API 24 the File(parent, child) form adds the separator itself.
    */
   public String downloadPath = "";
   /**
    * Root view whose background Glide replaces once the image resource has loaded.
    */
   public RelativeLayout topRelativeLayout;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // The base class must run first, and attachBaseContext has already wrapped the context, so
      // the resource lookups below use the wrapped context.
      super.onCreate(savedInstanceState);
      this.isTablet = this.getResources().getBoolean(R.bool.isTablet);
      this.displayMetrics = new DisplayMetrics();
      this.getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
      Log.d("SettingActivity", "onCreate: " + this.isTablet + " " + this.displayMetrics.densityDpi + " " + this.displayMetrics.density + " " + this.displayMetrics.widthPixels + " " + this.displayMetrics.heightPixels);
      UiModeManager uiModeManager = (UiModeManager)this.getSystemService(Context.UI_MODE_SERVICE);
      // The TV check runs before the tablet check, so a TV device whose isTablet resource is true
      // still gets the TV layout. Because the window-flag block below tests only isTablet, such a
      // device also gets the tablet window settings.
      if(HomeActivity.isTvDevice(uiModeManager, this.displayMetrics.densityDpi)) {
         this.setContentView(R.layout.activity_mainsettings_tv);
      } else if(this.isTablet) {
         this.setContentView(R.layout.activity_mainsettings);
      } else {
         this.setContentView(R.layout.activity_mainsettings_mobile);
      }

      // Tablets additionally hide the action bar and the system UI. Phones and other devices only
      // get fullscreen and keep-screen-on.
      if(this.isTablet) {
         this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
         this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
         this.getWindow().getDecorView().setSystemUiVisibility(8);
         // getActionBar returns the framework action bar, not the AppCompat one, and it can be
         // null under themes that have none, hence the check.
         ActionBar actionBar = this.getActionBar();
         if(actionBar != null) {
            actionBar.hide();
         }

         HomeActivity.hideSystemUi(this);
      } else {
         this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
         this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      }

      String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
      // Stays true only if every entry in permissions is granted. The loop stops at the first
      // missing one.
      boolean allGranted = true;

      for(String permission : permissions) {
         if(this.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            allGranted = false;
            break;
         }
      }

      if(!allGranted) {
         String[] requested = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
         // Runtime permission requests exist only from API 23. Below that, the permission is
         // granted at install time, so no request is made.
         if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 4123 is passed with the request. This class does not override a
            // permission-result callback, so the user's answer is not acted on here.
            this.requestPermissions(requested, 4123);
         }
      }

      try {
         this.topRelativeLayout = (RelativeLayout)this.findViewById(R.id.top_relative_layout);
         // Glide loads the drawable off the main thread and reports back through the target's
         // callbacks. The background therefore changes after onCreate has returned.
         Glide.with(this).load(Integer.valueOf(R.drawable.back111)).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
               SettingActivity.this.topRelativeLayout.setBackground(resource);
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
               // The solid setting color is shown while the image loads and stays in place if the
               // load fails.
               SettingActivity.this.topRelativeLayout.setBackgroundColor(ContextCompat.getColor(SettingActivity.this, R.color.colorSettingBackground));
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
               SettingActivity.this.topRelativeLayout.setBackgroundColor(ContextCompat.getColor(SettingActivity.this, R.color.colorSettingBackground));
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
         });
      } catch (Exception e) {
         // Reached only if setting up the Glide load throws synchronously. It falls back to the
         // same solid color that the callbacks use.
         this.topRelativeLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.colorSettingBackground));
         e.printStackTrace();
      }

      this.selectionReady = false;

      try {
         // Cleared first so the vector holds exactly these sixteen titles, at indexes 0 to 15, in
         // the order the switches expect.
         this.menuItems.clear();
         this.menuItems.add(this.getResources().getString(R.string.set_network));
         this.menuItems.add(this.getResources().getString(R.string.set_parental_control));
         this.menuItems.add(this.getResources().getString(R.string.set_check_for_updates));
         this.menuItems.add(this.getResources().getString(R.string.set_main_screen_options));
         this.menuItems.add(this.getResources().getString(R.string.live_screen_options));
         this.menuItems.add(this.getResources().getString(R.string.set_language_options));
         this.menuItems.add(this.getResources().getString(R.string.set_app_info));
         this.menuItems.add(this.getResources().getString(R.string.clear_cache));
         this.menuItems.add(this.getResources().getString(R.string.set_manage_categories));
         this.menuItems.add(this.getResources().getString(R.string.set_choose_live_player));
         this.menuItems.add(this.getResources().getString(R.string.set_choose_vod_player));
         this.menuItems.add(this.getResources().getString(R.string.set_change_main_wall));
         this.menuItems.add(this.getResources().getString(R.string.set_content_strategy));
         this.menuItems.add(this.getResources().getString(R.string.live_tv_type));
         this.menuItems.add(this.getResources().getString(R.string.auto_boot));
         this.menuItems.add(this.getResources().getString(R.string.set_all_settings));
      } catch (Exception e) {
         e.printStackTrace();
      }

      // The adapter class follows the same TV, tablet and phone priority as the layout choice.
      // Each adapter receives the same menuItems vector.
      this.settingsList = (ListView)this.findViewById(R.id.settings_lv);
      if(HomeActivity.isTvDevice(uiModeManager, this.displayMetrics.densityDpi)) {
         this.settingsList.setAdapter(new TvSettingsAdapter(this, this.menuItems));
      } else if(this.isTablet) {
         this.settingsList.setAdapter(new TabletSettingsAdapter(this, this.menuItems));
      } else {
         this.settingsList.setAdapter(new MobileSettingsAdapter(this, this.menuItems));
      }

      // Selection events come from focus moving through the list, as with a remote or D-pad. The
      // click listener below covers touch, and both open the same page for a given position.
      this.settingsList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
         @Override
         public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The first selection event is ignored; later ones show the chosen settings page
            selection: {
               if(SettingActivity.this.selectionReady) {
                  Exception exception;
                  // Each case builds a fresh fragment, replaces the container's content and
                  // updates the title. On success, break selection leaves the whole labeled block.
                  // On an exception, the plain break leaves only the switch and reaches the
                  // stack-trace print.
                  switch(position) {
                  case 0:
                     try {
                        WifiStatusFragment fragment = new WifiStatusFragment();
                        FragmentTransaction transaction = SettingActivity.this.getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.settings_frame_container, fragment, null);
                        transaction.commit();
                        if(SettingActivity.this.currentOptionView != null) {
                           SettingActivity.this.currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.set_network));
                        }
                        break selection;
                     } catch (Exception caught) {
                        exception = caught;
                        break;
                     }
                  case 1:
                     try {
                        ParentalControlFragment fragment = new ParentalControlFragment();
                        FragmentTransaction transaction = SettingActivity.this.getSupportFragmentManager().beginTransaction();
                        // This tag, like "FragmentClearCache" and "HideCatFragment" below, is how
                        // the key listener finds the fragment again. Changing a tag here also
                        // requires changing it there and in the click handler.
                        transaction.replace(R.id.settings_frame_container, fragment, "FragmentParentalControl");
                        transaction.commit();
                        if(SettingActivity.this.currentOptionView != null) {
                           SettingActivity.this.currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.set_parental_control));
                        }
                        break selection;
                     } catch (Exception caught) {
                        exception = caught;
                        break;
                     }
                  case 2:
                     try {
                        UpdateCheckFragment fragment = new UpdateCheckFragment();
                        FragmentTransaction transaction = SettingActivity.this.getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.settings_frame_container, fragment, null);
                        transaction.commit();
                        if(SettingActivity.this.currentOptionView != null) {
                           SettingActivity.this.currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.set_check_for_updates));
                        }
                        break selection;
                     } catch (Exception caught) {
                        exception = caught;
                        break;
                     }
                  case 3:
                     try {
                        ChangeMainScreenFragment fragment = new ChangeMainScreenFragment();
                        FragmentTransaction transaction = SettingActivity.this.getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.settings_frame_container, fragment, null);
                        transaction.commit();
                        if(SettingActivity.this.currentOptionView != null) {
                           SettingActivity.this.currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.set_main_screen_options));
                        }
                        break selection;
                     } catch (Exception caught) {
                        exception = caught;
                        break;
                     }
                  case 4:
                     try {
                        LiveScreenOptionsFragment fragment = new LiveScreenOptionsFragment();
                        FragmentTransaction transaction = SettingActivity.this.getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.settings_frame_container, fragment, null);
                        transaction.commit();
                        if(SettingActivity.this.currentOptionView != null) {
                           SettingActivity.this.currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.live_screen_options));
                        }
                        break selection;
                     } catch (Exception caught) {
                        exception = caught;
                        break;
                     }
                  case 5:
                     try {
                        LanguageOptionsFragment fragment = new LanguageOptionsFragment();
                        FragmentTransaction transaction = SettingActivity.this.getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.settings_frame_container, fragment, null);
                        transaction.commit();
                        if(SettingActivity.this.currentOptionView != null) {
                           SettingActivity.this.currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.set_language_options));
                        }
                        break selection;
                     } catch (Exception caught) {
                        exception = caught;
                        break;
                     }
                  case 6:
                     try {
                        AppInfoFragment fragment = new AppInfoFragment();
                        FragmentTransaction transaction = SettingActivity.this.getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.settings_frame_container, fragment, null);
                        transaction.commit();
                        if(SettingActivity.this.currentOptionView != null) {
                           SettingActivity.this.currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.set_app_info));
                        }
                        break selection;
                     } catch (Exception caught) {
                        exception = caught;
                        break;
                     }
                  case 7:
                     try {
                        ClearCacheFragment fragment = new ClearCacheFragment();
                        FragmentTransaction transaction = SettingActivity.this.getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.settings_frame_container, fragment, "FragmentClearCache");
                        transaction.commit();
                        if(SettingActivity.this.currentOptionView != null) {
                           SettingActivity.this.currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.clear_cache));
                        }
                        break selection;
                     } catch (Exception caught) {
                        exception = caught;
                        break;
                     }
                  case 8:
                     try {
                        HideCategoriesFragment fragment = new HideCategoriesFragment();
                        FragmentTransaction transaction = SettingActivity.this.getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.settings_frame_container, fragment, "HideCatFragment");
                        transaction.commit();
                        if(SettingActivity.this.currentOptionView != null) {
                           SettingActivity.this.currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.set_manage_categories));
                        }
                        break selection;
                     } catch (Exception caught) {
                        exception = caught;
                        break;
                     }
                  case 9:
                     try {
                        LivePlayerFragment fragment = new LivePlayerFragment();
                        FragmentTransaction transaction = SettingActivity.this.getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.settings_frame_container, fragment, null);
                        transaction.commit();
                        if(SettingActivity.this.currentOptionView != null) {
                           SettingActivity.this.currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.set_choose_live_player));
                        }
                        break selection;
                     } catch (Exception caught) {
                        exception = caught;
                        break;
                     }
                  case 10:
                     try {
                        VodPlayerFragment fragment = new VodPlayerFragment();
                        FragmentTransaction transaction = SettingActivity.this.getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.settings_frame_container, fragment, null);
                        transaction.commit();
                        if(SettingActivity.this.currentOptionView != null) {
                           SettingActivity.this.currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.set_choose_vod_player));
                        }
                        break selection;
                     } catch (Exception caught) {
                        exception = caught;
                        break;
                     }
                  case 11:
                     try {
                        BackgroundFragment fragment = new BackgroundFragment();
                        FragmentTransaction transaction = SettingActivity.this.getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.settings_frame_container, fragment, null);
                        transaction.commit();
                        if(SettingActivity.this.currentOptionView != null) {
                           SettingActivity.this.currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.set_change_main_wall));
                        }
                        break selection;
                     } catch (Exception caught) {
                        exception = caught;
                        break;
                     }
                  case 12:
                     try {
                        ContentStrategyFragment fragment = new ContentStrategyFragment();
                        FragmentTransaction transaction = SettingActivity.this.getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.settings_frame_container, fragment, null);
                        transaction.commit();
                        if(SettingActivity.this.currentOptionView != null) {
                           SettingActivity.this.currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.set_content_strategy));
                        }
                        break selection;
                     } catch (Exception caught) {
                        exception = caught;
                        break;
                     }
                  case 13:
                     try {
                        LiveTvTypeFragment fragment = new LiveTvTypeFragment();
                        FragmentTransaction transaction = SettingActivity.this.getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.settings_frame_container, fragment, null);
                        transaction.commit();
                        if(SettingActivity.this.currentOptionView != null) {
                           SettingActivity.this.currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.live_tv_type));
                        }
                        break selection;
                     } catch (Exception caught) {
                        exception = caught;
                        break;
                     }
                  case 14:
                     try {
                        AutoBootFragment fragment = new AutoBootFragment();
                        FragmentTransaction transaction = SettingActivity.this.getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.settings_frame_container, fragment, null);
                        transaction.commit();
                        if(SettingActivity.this.currentOptionView != null) {
                           SettingActivity.this.currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.auto_boot));
                        }
                        break selection;
                     } catch (Exception caught) {
                        exception = caught;
                        break;
                     }
                  case 15:
                     try {
                        AllSettingsFragment fragment = new AllSettingsFragment();
                        FragmentTransaction transaction = SettingActivity.this.getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.settings_frame_container, fragment, null);
                        transaction.commit();
                        if(SettingActivity.this.currentOptionView != null) {
                           SettingActivity.this.currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.set_all_settings));
                        }
                        break selection;
                     } catch (Exception caught) {
                        exception = caught;
                        break;
                     }
                  // Positions above 15 leave the current page unchanged but still enable later
                  // selections.
                  default:
                     break selection;
                  }

                  // Reached only through a catch branch. Every case either assigns exception
                  // before this break or leaves through break selection, so exception is always
                  // set here.
                  exception.printStackTrace();
               }
            }

            // Runs on every path, including the ignored first event, a failed case and the default
            // case.
            SettingActivity.this.selectionReady = true;
         }

         @Override
         public void onNothingSelected(AdapterView<?> adapterView) {
         }
      });
      this.settingsList.setOnKeyListener(new View.OnKeyListener() {
         @Override
         public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Right key moves focus into the fragment shown for the selected item
            if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN && SettingActivity.this.settingsList != null) {
               // Returns -1 when nothing is selected, which is skipped below.
               int position = SettingActivity.this.settingsList.getSelectedItemPosition();
               if(position != -1) {
                  ParentalControlFragment parentalControlFragment;
                  // Only positions 1, 7 and 8 have tagged fragments to receive focus. Any other
                  // position leaves focus handling to the list.
                  if(position == 1) {
                     // commit() schedules the replacement rather than running it at once, so right
                     // after a selection change the lookup can return null. The null checks make
                     // that press do nothing.
                     parentalControlFragment = (ParentalControlFragment)SettingActivity.this.getSupportFragmentManager().findFragmentByTag("FragmentParentalControl");
                     if(parentalControlFragment != null) {
                        parentalControlFragment.focusContent();
                     }
                  } else if(position == 7) {
                     ClearCacheFragment clearCacheFragment = (ClearCacheFragment)SettingActivity.this.getSupportFragmentManager().findFragmentByTag("FragmentClearCache");
                     if(clearCacheFragment != null) {
                        clearCacheFragment.focusClearButton();
                     }
                  } else if(position == 8) {
                     HideCategoriesFragment hideCategoriesFragment = (HideCategoriesFragment)SettingActivity.this.getSupportFragmentManager().findFragmentByTag("HideCatFragment");
                     if(hideCategoriesFragment != null) {
                        hideCategoriesFragment.focusContent();
                     }
                  }
               }
            }

            // Returning false lets the ListView handle the same key event as well, even after
            // focus was moved.
            return false;
         }
      });
      this.settingsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Uses the same position-to-fragment mapping as the selection listener, without the
            // selectionReady gate, because a click is always a user action. A successful case
            // returns, and a failed one breaks out of the switch to the print below.
            Exception exception;
            switch(position) {
            case 0:
               try {
                  WifiStatusFragment fragment = new WifiStatusFragment();
                  FragmentTransaction transaction = SettingActivity.this.getSupportFragmentManager().beginTransaction();
                  transaction.replace(R.id.settings_frame_container, fragment, null);
                  transaction.commit();
                  if(SettingActivity.this.currentOptionView != null) {
                     SettingActivity.this.currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.set_network));
                  }
                  return;
               } catch (Exception caught) {
                  exception = caught;
                  break;
               }
            case 1:
               try {
                  ParentalControlFragment fragment = new ParentalControlFragment();
                  FragmentTransaction transaction = SettingActivity.this.getSupportFragmentManager().beginTransaction();
                  transaction.replace(R.id.settings_frame_container, fragment, "FragmentParentalControl");
                  transaction.commit();
                  if(SettingActivity.this.currentOptionView != null) {
                     SettingActivity.this.currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.set_parental_control));
                  }
                  return;
               } catch (Exception caught) {
                  exception = caught;
                  break;
               }
            case 2:
               try {
                  UpdateCheckFragment fragment = new UpdateCheckFragment();
                  FragmentTransaction transaction = SettingActivity.this.getSupportFragmentManager().beginTransaction();
                  transaction.replace(R.id.settings_frame_container, fragment, null);
                  transaction.commit();
                  if(SettingActivity.this.currentOptionView != null) {
                     SettingActivity.this.currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.set_check_for_updates));
                  }
                  return;
               } catch (Exception caught) {
                  exception = caught;
                  break;
               }
            case 3:
               try {
                  ChangeMainScreenFragment fragment = new ChangeMainScreenFragment();
                  FragmentTransaction transaction = SettingActivity.this.getSupportFragmentManager().beginTransaction();
                  transaction.replace(R.id.settings_frame_container, fragment, null);
                  transaction.commit();
                  if(SettingActivity.this.currentOptionView != null) {
                     SettingActivity.this.currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.set_main_screen_options));
                  }
                  return;
               } catch (Exception caught) {
                  exception = caught;
                  break;
               }
            case 4:
               try {
                  LiveScreenOptionsFragment fragment = new LiveScreenOptionsFragment();
                  FragmentTransaction transaction = SettingActivity.this.getSupportFragmentManager().beginTransaction();
                  transaction.replace(R.id.settings_frame_container, fragment, null);
                  transaction.commit();
                  if(SettingActivity.this.currentOptionView != null) {
                     SettingActivity.this.currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.live_screen_options));
                  }
                  return;
               } catch (Exception caught) {
                  exception = caught;
                  break;
               }
            case 5:
               try {
                  LanguageOptionsFragment fragment = new LanguageOptionsFragment();
                  FragmentTransaction transaction = SettingActivity.this.getSupportFragmentManager().beginTransaction();
                  transaction.replace(R.id.settings_frame_container, fragment, null);
                  transaction.commit();
                  if(SettingActivity.this.currentOptionView != null) {
                     SettingActivity.this.currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.set_language_options));
                  }
                  return;
               } catch (Exception caught) {
                  exception = caught;
                  break;
               }
            case 6:
               try {
                  AppInfoFragment fragment = new AppInfoFragment();
                  FragmentTransaction transaction = SettingActivity.this.getSupportFragmentManager().beginTransaction();
                  transaction.replace(R.id.settings_frame_container, fragment, null);
                  transaction.commit();
                  if(SettingActivity.this.currentOptionView != null) {
                     SettingActivity.this.currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.set_app_info));
                  }
                  return;
               } catch (Exception caught) {
                  exception = caught;
                  break;
               }
            case 7:
               try {
                  ClearCacheFragment fragment = new ClearCacheFragment();
                  FragmentTransaction transaction = SettingActivity.this.getSupportFragmentManager().beginTransaction();
                  transaction.replace(R.id.settings_frame_container, fragment, "FragmentClearCache");
                  transaction.commit();
                  if(SettingActivity.this.currentOptionView != null) {
                     SettingActivity.this.currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.clear_cache));
                  }
                  return;
               } catch (Exception caught) {
                  exception = caught;
                  break;
               }
            case 8:
               try {
                  HideCategoriesFragment fragment = new HideCategoriesFragment();
                  FragmentTransaction transaction = SettingActivity.this.getSupportFragmentManager().beginTransaction();
                  transaction.replace(R.id.settings_frame_container, fragment, "HideCatFragment");
                  transaction.commit();
                  if(SettingActivity.this.currentOptionView != null) {
                     SettingActivity.this.currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.set_manage_categories));
                  }
                  return;
               } catch (Exception caught) {
                  exception = caught;
                  break;
               }
            case 9:
               try {
                  LivePlayerFragment fragment = new LivePlayerFragment();
                  FragmentTransaction transaction = SettingActivity.this.getSupportFragmentManager().beginTransaction();
                  transaction.replace(R.id.settings_frame_container, fragment, null);
                  transaction.commit();
                  if(SettingActivity.this.currentOptionView != null) {
                     SettingActivity.this.currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.set_choose_live_player));
                  }
                  return;
               } catch (Exception caught) {
                  exception = caught;
                  break;
               }
            case 10:
               try {
                  VodPlayerFragment fragment = new VodPlayerFragment();
                  FragmentTransaction transaction = SettingActivity.this.getSupportFragmentManager().beginTransaction();
                  transaction.replace(R.id.settings_frame_container, fragment, null);
                  transaction.commit();
                  if(SettingActivity.this.currentOptionView != null) {
                     SettingActivity.this.currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.set_choose_vod_player));
                  }
                  return;
               } catch (Exception caught) {
                  exception = caught;
                  break;
               }
            case 11:
               try {
                  BackgroundFragment fragment = new BackgroundFragment();
                  FragmentTransaction transaction = SettingActivity.this.getSupportFragmentManager().beginTransaction();
                  transaction.replace(R.id.settings_frame_container, fragment, null);
                  transaction.commit();
                  if(SettingActivity.this.currentOptionView != null) {
                     SettingActivity.this.currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.set_change_main_wall));
                  }
                  return;
               } catch (Exception caught) {
                  exception = caught;
                  break;
               }
            case 12:
               try {
                  ContentStrategyFragment fragment = new ContentStrategyFragment();
                  FragmentTransaction transaction = SettingActivity.this.getSupportFragmentManager().beginTransaction();
                  transaction.replace(R.id.settings_frame_container, fragment, null);
                  transaction.commit();
                  if(SettingActivity.this.currentOptionView != null) {
                     SettingActivity.this.currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.set_content_strategy));
                  }
                  return;
               } catch (Exception caught) {
                  exception = caught;
                  break;
               }
            case 13:
               try {
                  LiveTvTypeFragment fragment = new LiveTvTypeFragment();
                  FragmentTransaction transaction = SettingActivity.this.getSupportFragmentManager().beginTransaction();
                  transaction.replace(R.id.settings_frame_container, fragment, null);
                  transaction.commit();
                  if(SettingActivity.this.currentOptionView != null) {
                     SettingActivity.this.currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.live_tv_type));
                  }
                  return;
               } catch (Exception caught) {
                  exception = caught;
                  break;
               }
            case 14:
               try {
                  AutoBootFragment fragment = new AutoBootFragment();
                  FragmentTransaction transaction = SettingActivity.this.getSupportFragmentManager().beginTransaction();
                  transaction.replace(R.id.settings_frame_container, fragment, null);
                  transaction.commit();
                  if(SettingActivity.this.currentOptionView != null) {
                     SettingActivity.this.currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.auto_boot));
                  }
                  return;
               } catch (Exception caught) {
                  exception = caught;
                  break;
               }
            case 15:
               try {
                  AllSettingsFragment fragment = new AllSettingsFragment();
                  FragmentTransaction transaction = SettingActivity.this.getSupportFragmentManager().beginTransaction();
                  transaction.replace(R.id.settings_frame_container, fragment, null);
                  transaction.commit();
                  if(SettingActivity.this.currentOptionView != null) {
                     SettingActivity.this.currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.set_all_settings));
                  }
                  return;
               } catch (Exception caught) {
                  exception = caught;
                  break;
               }
            default:
               // Positions outside 0 to 15 do nothing.
               return;
            }

            // As in the selection listener, exception is set on every path that reaches this
            // point.
            try {
               exception.printStackTrace();
            } catch (Exception e) {
               e.printStackTrace();
            }

         }
      });
      // Assigned after the listeners are installed. They only run once onCreate has returned, so
      // they see this value.
      this.currentOptionView = (TextView)this.findViewById(R.id.current_option);
      this.firebaseUpdateButton = (Button)this.findViewById(R.id.firebase_update_button);
      // Hidden unconditionally on every device class.
      this.firebaseUpdateButton.setVisibility(View.GONE);
      TextView settTextView = (TextView)this.findViewById(R.id.settings_text);
      // The font file must be in the app's assets. This call is outside any try block, so a
      // missing file stops onCreate with an exception.
      settTextView.setTypeface(Typeface.createFromAsset(this.getAssets(), "santor.otf"));
      // Shows the page for position 0 at startup, matching the title set at the end of onCreate.
      // That is why the first selection event is skipped.
      WifiStatusFragment initialFragment = new WifiStatusFragment();
      FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
      transaction.replace(R.id.settings_frame_container, initialFragment, null);
      transaction.commit();

      try {
         // Request to an encrypted address, decrypted at runtime
         Volley.newRequestQueue(this).add(new StringRequest(Request.Method.GET, WeatherTask.decryptAes("JxszjxBR0gOa2ujoRvdjc6384H9e6w2I32BmlgEy-pstugshPfDZsskriLIRa8gQ3QAONvCQX_hAa6iXfH42Pd==", "AES_KEY_16_BYTES".getBytes()), new ResponseListener(this), new ErrorListener(this)));
      } catch (Exception e) {
         e.printStackTrace();
      }

      if(this.currentOptionView != null) {
         // Puts the title in step with the initial network page shown above.
         this.currentOptionView.setText(this.getResources().getString(R.string.set_network));
      }

   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // 79 comes back from the first request for the install permission, 80 from the one repeat.
      if(requestCode == 79 || requestCode == 80) {
         Log.d("SettingActivity", "onActivityResult: called ");

         try {
            Log.d("SettingActivity", "installApkProgramatically: " + this.downloadPath);
            Intent installIntent;
            Uri apkURI;
            File file;
            // From API 26 the app needs the user's permission to install packages before the
            // installer will accept the request.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
               Log.d("SettingActivity", "installApkProgramatically: called0");
               PackageManager packageManager = this.getPackageManager();
               if(!packageManager.canRequestPackageInstalls()) {
                  Log.d("SettingActivity", "installApkProgramatically: called1");
                  // With code 80, the user has already been sent to the settings screen once, so a
                  // second refusal ends here without reopening it. That stops a settings loop.
                  if(requestCode == 79) this.startActivityForResult((new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)).setData(Uri.parse(String.format("package:%s", this.getPackageName()))), 80);
                  return;
               }

               Log.d("SettingActivity", "installApkProgramatically: called2");
               file = new File(this.downloadPath + "app.apk");
               // The authority is built from the running package name and must match a
               // FileProvider declared for the app. Otherwise getUriForFile throws, and the catch
               // below only logs the message.
               apkURI = FileProvider.getUriForFile(this, this.getPackageName() + ".provider", file);
               installIntent = new Intent(Intent.ACTION_VIEW, apkURI);
               // Marks the request as not coming from an unknown source. The read grant lets the
               // installer open the content URI that this app owns.
               installIntent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
               installIntent.setDataAndType(apkURI, "application/vnd.android.package-archive");
               // CLEAR_TASK together with NEW_TASK starts the installer in a fresh task, clearing
               // any existing task for it.
               installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
               installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
               installIntent = new Intent(Intent.ACTION_VIEW);
               file = new File(this.downloadPath + "app.apk");
               apkURI = FileProvider.getUriForFile(this, "com.dalvaria.meplayerib4k.provider", file);
               installIntent.setDataAndType(apkURI, "application/vnd.android.package-archive");
               installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
               this.startActivityForResult(installIntent, 0);
               return;
            } else {
               // Below API 24 a plain file URI is passed straight to the installer, with no
               // provider and no read grant.
               Uri fileUri = Uri.fromFile(new File(this.downloadPath, "app.apk"));
               installIntent = new Intent(Intent.ACTION_VIEW);
               installIntent.setDataAndType(fileUri, "application/vnd.android.package-archive");
               installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // Reached only from the API 26 and pre-24 branches. The API 24–25 branch has already
            // started its own intent.
            this.startActivityForResult(installIntent, 0);
         } catch (Exception e) {
            // Failures, such as a provider lookup error or no installer activity, are logged at
            // info level and otherwise ignored.
            Log.i("SettingActivity", "" + e.getMessage());
         }
      }

   }

   @Override
   public void attachBaseContext(Context newBase) {
      // Wraps the base context before the activity uses it, so all resource lookups in this
      // activity, including the menu titles, go through whatever configuration the wrapper
      // returns.
      super.attachBaseContext(LanguageContextWrapper.wrap(newBase));
   }

   /**
    * Returns focus to the menu list, the opposite of the right-key handler, which sends it into a
    * fragment. The catch covers settingsList still being null if this is called before onCreate
    * assigns it.
    */
   public void focusSettingsList() {
      try {
         this.settingsList.requestFocus();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
