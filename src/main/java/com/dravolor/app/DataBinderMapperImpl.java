/*
 * Turns Android layout resource IDs and root-view tags into this app's data binding objects, and
 * answers the reverse and name lookups the data binding library asks of a mapper. getDataBinder
 * maps a resource ID through INTERNAL_LAYOUT_ID_LOOKUP to a dense number from 1 to 51 and requires
 * a non-null root tag. It then hands the number to one of two switch methods, which build the
 * binding only when the tag equals the expected "layout/<name>_0" string. getLayoutId goes from
 * tag to resource ID through LayoutTagHolder, and convertBrIdToString reads BrIdHolder. All tables
 * are filled once at class initialisation and only read afterwards.
 */
package com.dravolor.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dravolor.app.databinding.ActivityAboutAppBindingImpl;
import com.dravolor.app.databinding.ActivityAlarmBindingImpl;
import com.dravolor.app.databinding.ActivityAlarmRepeatModeBindingImpl;
import com.dravolor.app.databinding.ActivityAppViewBindingImpl;
import com.dravolor.app.databinding.ActivityBiuAboutBindingImpl;
import com.dravolor.app.databinding.ActivityBiuNotificationBindingImpl;
import com.dravolor.app.databinding.ActivityBleDebugBindingImpl;
import com.dravolor.app.databinding.ActivityBloodOxRecordBindingImpl;
import com.dravolor.app.databinding.ActivityBloodPressRecordBindingImpl;
import com.dravolor.app.databinding.ActivityBloodSugarRecordBindingImpl;
import com.dravolor.app.databinding.ActivityCameraBindingImpl;
import com.dravolor.app.databinding.ActivityChangeNameBindingImpl;
import com.dravolor.app.databinding.ActivityChangePwdBindingImpl;
import com.dravolor.app.databinding.ActivityContactManageBindingImpl;
import com.dravolor.app.databinding.ActivityDebugDataBindingImpl;
import com.dravolor.app.databinding.ActivityDeviceManagerBindingImpl;
import com.dravolor.app.databinding.ActivityEmailBindingImpl;
import com.dravolor.app.databinding.ActivityEmailModifyBindingImpl;
import com.dravolor.app.databinding.ActivityFileTransferBindingImpl;
import com.dravolor.app.databinding.ActivityForgetPwdBindingImpl;
import com.dravolor.app.databinding.ActivityHealthGoalBindingImpl;
import com.dravolor.app.databinding.ActivityHeartRateAllBindingImpl;
import com.dravolor.app.databinding.ActivityHomeWatchBindingImpl;
import com.dravolor.app.databinding.ActivityInputPwdBindingImpl;
import com.dravolor.app.databinding.ActivityLanguageSettingBindingImpl;
import com.dravolor.app.databinding.ActivityLoginBindingImpl;
import com.dravolor.app.databinding.ActivityMainBindingImpl;
import com.dravolor.app.databinding.ActivityModifyPhoneBindingImpl;
import com.dravolor.app.databinding.ActivityMusicManageBindingImpl;
import com.dravolor.app.databinding.ActivityMyCameraBindingImpl;
import com.dravolor.app.databinding.ActivityMyDialBindingImpl;
import com.dravolor.app.databinding.ActivityOtaBindingImpl;
import com.dravolor.app.databinding.ActivityPhotoBindingImpl;
import com.dravolor.app.databinding.ActivityPwdBindingImpl;
import com.dravolor.app.databinding.ActivityRegisterBindingImpl;
import com.dravolor.app.databinding.ActivityResultBindingImpl;
import com.dravolor.app.databinding.ActivityScanQrBindingImpl;
import com.dravolor.app.databinding.ActivitySdkDemoHomeBindingImpl;
import com.dravolor.app.databinding.ActivitySleepRecordBindingImpl;
import com.dravolor.app.databinding.ActivitySleepSetBindingImpl;
import com.dravolor.app.databinding.ActivitySportGoalBindingImpl;
import com.dravolor.app.databinding.ActivitySportsAllBindingImpl;
import com.dravolor.app.databinding.ActivityTestWeatherBindingImpl;
import com.dravolor.app.databinding.FragmentBiuMyBindingImpl;
import com.dravolor.app.databinding.FragmentDialHomeBindingImpl;
import com.dravolor.app.databinding.FragmentDialListBindingImpl;
import com.dravolor.app.databinding.FragmentHomeDialBindingImpl;
import com.dravolor.app.databinding.FragmentIndexBindingImpl;
import com.dravolor.app.databinding.FragmentPwdOpenBindingImpl;
import com.dravolor.app.databinding.FragmentPwdSetBindingImpl;
import com.dravolor.app.databinding.LayoutAlarmAdapterItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Concrete DataBinderMapper for this module. It holds no instance state and every method reads
 * only the static tables, so separate instances behave identically.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The LAYOUT_ constants are the internal numbers, 1 to 51, that INTERNAL_LAYOUT_ID_LOOKUP stores
   * for each layout and that the switch methods branch on. They must stay unique and at least 1,
   * because getDataBinder reads 0 as an unknown layout. Their position against multiples of 50
   * decides which switch method handles them.
   */
  private static final int LAYOUT_ACTIVITYABOUTAPP = 1;

  private static final int LAYOUT_ACTIVITYALARM = 2;

  private static final int LAYOUT_ACTIVITYALARMREPEATMODE = 3;

  private static final int LAYOUT_ACTIVITYAPPVIEW = 4;

  private static final int LAYOUT_ACTIVITYBIUABOUT = 5;

  private static final int LAYOUT_ACTIVITYBIUNOTIFICATION = 6;

  private static final int LAYOUT_ACTIVITYBLEDEBUG = 7;

  private static final int LAYOUT_ACTIVITYBLOODOXRECORD = 8;

  private static final int LAYOUT_ACTIVITYBLOODPRESSRECORD = 9;

  private static final int LAYOUT_ACTIVITYBLOODSUGARRECORD = 10;

  private static final int LAYOUT_ACTIVITYCAMERA = 11;

  private static final int LAYOUT_ACTIVITYCHANGENAME = 12;

  private static final int LAYOUT_ACTIVITYCHANGEPWD = 13;

  private static final int LAYOUT_ACTIVITYCONTACTMANAGE = 14;

  private static final int LAYOUT_ACTIVITYDEBUGDATA = 15;

  private static final int LAYOUT_ACTIVITYDEVICEMANAGER = 16;

  private static final int LAYOUT_ACTIVITYEMAIL = 17;

  private static final int LAYOUT_ACTIVITYEMAILMODIFY = 18;

  private static final int LAYOUT_ACTIVITYFILETRANSFER = 19;

  private static final int LAYOUT_ACTIVITYFORGETPWD = 20;

  private static final int LAYOUT_ACTIVITYHEALTHGOAL = 21;

  private static final int LAYOUT_ACTIVITYHEARTRATEALL = 22;

  private static final int LAYOUT_ACTIVITYHOMEWATCH = 23;

  private static final int LAYOUT_ACTIVITYINPUTPWD = 24;

  private static final int LAYOUT_ACTIVITYLANGUAGESETTING = 25;

  private static final int LAYOUT_ACTIVITYLOGIN = 26;

  private static final int LAYOUT_ACTIVITYMAIN = 27;

  private static final int LAYOUT_ACTIVITYMODIFYPHONE = 28;

  private static final int LAYOUT_ACTIVITYMUSICMANAGE = 29;

  private static final int LAYOUT_ACTIVITYMYCAMERA = 30;

  private static final int LAYOUT_ACTIVITYMYDIAL = 31;

  private static final int LAYOUT_ACTIVITYOTA = 32;

  private static final int LAYOUT_ACTIVITYPHOTO = 33;

  private static final int LAYOUT_ACTIVITYPWD = 34;

  private static final int LAYOUT_ACTIVITYREGISTER = 35;

  private static final int LAYOUT_ACTIVITYRESULT = 36;

  private static final int LAYOUT_ACTIVITYSCANQR = 37;

  private static final int LAYOUT_ACTIVITYSDKDEMOHOME = 38;

  private static final int LAYOUT_ACTIVITYSLEEPRECORD = 39;

  private static final int LAYOUT_ACTIVITYSLEEPSET = 40;

  private static final int LAYOUT_ACTIVITYSPORTGOAL = 41;

  private static final int LAYOUT_ACTIVITYSPORTSALL = 42;

  private static final int LAYOUT_ACTIVITYTESTWEATHER = 43;

  /**
   * Numbers 44 to 50 cover the fragment layouts and still fall in the first group of
   * getDataBinder, since (50 - 1) / 50 is 0.
   */
  private static final int LAYOUT_FRAGMENTBIUMY = 44;

  private static final int LAYOUT_FRAGMENTDIALHOME = 45;

  private static final int LAYOUT_FRAGMENTDIALLIST = 46;

  private static final int LAYOUT_FRAGMENTHOMEDIAL = 47;

  private static final int LAYOUT_FRAGMENTINDEX = 48;

  private static final int LAYOUT_FRAGMENTPWDOPEN = 49;

  private static final int LAYOUT_FRAGMENTPWDSET = 50;

  /**
   * 51 is the first number of the second group, because (51 - 1) / 50 = 1, which is why this
   * layout alone is handled by internalGetViewDataBinding1. A layout numbered 52 would also land
   * there. One numbered 101 would need a third switch method and a case 2 in getDataBinder.
   */
  private static final int LAYOUT_LAYOUTALARMADAPTERITEM = 51;

  /**
   * Keyed by the R.layout resource ID and valued by a LAYOUT_ constant. SparseIntArray.get returns
   * 0 for a key that was never put, which is how getDataBinder recognises a layout this mapper
   * does not bind. The capacity of 51 matches the number of entries put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(51);

  static {
    // Runs once when the class is initialised, before any method can read the table. Each resource
    // ID appears once; putting the same R.layout key twice would keep only the later internal
    // number.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_about_app, LAYOUT_ACTIVITYABOUTAPP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_alarm, LAYOUT_ACTIVITYALARM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_alarm_repeat_mode, LAYOUT_ACTIVITYALARMREPEATMODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_app_view, LAYOUT_ACTIVITYAPPVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_biu_about, LAYOUT_ACTIVITYBIUABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_biu_notification, LAYOUT_ACTIVITYBIUNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ble_debug, LAYOUT_ACTIVITYBLEDEBUG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_blood_ox_record, LAYOUT_ACTIVITYBLOODOXRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_blood_press_record, LAYOUT_ACTIVITYBLOODPRESSRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_blood_sugar_record, LAYOUT_ACTIVITYBLOODSUGARRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_camera, LAYOUT_ACTIVITYCAMERA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_change_name, LAYOUT_ACTIVITYCHANGENAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_change_pwd, LAYOUT_ACTIVITYCHANGEPWD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_contact_manage, LAYOUT_ACTIVITYCONTACTMANAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_debug_data, LAYOUT_ACTIVITYDEBUGDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_device_manager, LAYOUT_ACTIVITYDEVICEMANAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_email, LAYOUT_ACTIVITYEMAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_email_modify, LAYOUT_ACTIVITYEMAILMODIFY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_file_transfer, LAYOUT_ACTIVITYFILETRANSFER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_forget_pwd, LAYOUT_ACTIVITYFORGETPWD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_health_goal, LAYOUT_ACTIVITYHEALTHGOAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_heart_rate_all, LAYOUT_ACTIVITYHEARTRATEALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home_watch, LAYOUT_ACTIVITYHOMEWATCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_input_pwd, LAYOUT_ACTIVITYINPUTPWD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_language_setting, LAYOUT_ACTIVITYLANGUAGESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_modify_phone, LAYOUT_ACTIVITYMODIFYPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_music_manage, LAYOUT_ACTIVITYMUSICMANAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_camera, LAYOUT_ACTIVITYMYCAMERA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_dial, LAYOUT_ACTIVITYMYDIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ota, LAYOUT_ACTIVITYOTA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_photo, LAYOUT_ACTIVITYPHOTO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pwd, LAYOUT_ACTIVITYPWD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_register, LAYOUT_ACTIVITYREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_result, LAYOUT_ACTIVITYRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_scan_qr, LAYOUT_ACTIVITYSCANQR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sdk_demo_home, LAYOUT_ACTIVITYSDKDEMOHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sleep_record, LAYOUT_ACTIVITYSLEEPRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sleep_set, LAYOUT_ACTIVITYSLEEPSET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sport_goal, LAYOUT_ACTIVITYSPORTGOAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sports_all, LAYOUT_ACTIVITYSPORTSALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_test_weather, LAYOUT_ACTIVITYTESTWEATHER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_biu_my, LAYOUT_FRAGMENTBIUMY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dial_home, LAYOUT_FRAGMENTDIALHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dial_list, LAYOUT_FRAGMENTDIALLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home_dial, LAYOUT_FRAGMENTHOMEDIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_index, LAYOUT_FRAGMENTINDEX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pwd_open, LAYOUT_FRAGMENTPWDOPEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pwd_set, LAYOUT_FRAGMENTPWDSET);
    // This entry must agree with LAYOUT_LAYOUTALARMADAPTERITEM and with its case in
    // internalGetViewDataBinding1. A layout left out of this table makes getDataBinder return null
    // even when a switch case for it exists.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_alarm_adapter_item, LAYOUT_LAYOUTALARMADAPTERITEM);
  }

  /**
   * Handles internal numbers 1 to 50, the first group chosen in getDataBinder. For a known number
   * it returns a new binding of that layout's class when the tag matches. When the tag does not
   * match, it throws IllegalArgumentException naming the layout and the received tag. The
   * component and view go straight to the binding constructor.
   */
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component,
      View view, int internalId, Object tag) {
    // Each case compares the tag with one exact string, so only the variant with the "_0" suffix
    // is accepted. A tag with any other suffix, or a tag that is not a String, fails the check.
    switch(internalId) {
      // Every case either returns or throws, so no case falls through into the next despite having
      // no break statements.
      case  LAYOUT_ACTIVITYABOUTAPP: {
        // The literal sits on the left of equals, so a tag of another type yields false rather
        // than an exception. getDataBinder has already rejected a null tag before this point.
        if ("layout/activity_about_app_0".equals(tag)) {
          // A new binding object is created on every call; nothing in this mapper caches one per
          // view.
          return new ActivityAboutAppBindingImpl(component, view);
        }
        // Throwing instead of returning null reports a view whose resource ID was recognised but
        // whose tag belongs to something else. For example, "layout/activity_alarm_0" might arrive
        // with the ID of activity_about_app; the message includes the received tag so the mismatch
        // can be seen.
        throw new IllegalArgumentException("The tag for activity_about_app is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYALARM: {
        if ("layout/activity_alarm_0".equals(tag)) {
          return new ActivityAlarmBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_alarm is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYALARMREPEATMODE: {
        if ("layout/activity_alarm_repeat_mode_0".equals(tag)) {
          return new ActivityAlarmRepeatModeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_alarm_repeat_mode is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYAPPVIEW: {
        if ("layout/activity_app_view_0".equals(tag)) {
          return new ActivityAppViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_app_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYBIUABOUT: {
        if ("layout/activity_biu_about_0".equals(tag)) {
          return new ActivityBiuAboutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_biu_about is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYBIUNOTIFICATION: {
        if ("layout/activity_biu_notification_0".equals(tag)) {
          return new ActivityBiuNotificationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_biu_notification is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYBLEDEBUG: {
        if ("layout/activity_ble_debug_0".equals(tag)) {
          return new ActivityBleDebugBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ble_debug is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYBLOODOXRECORD: {
        if ("layout/activity_blood_ox_record_0".equals(tag)) {
          return new ActivityBloodOxRecordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_blood_ox_record is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYBLOODPRESSRECORD: {
        if ("layout/activity_blood_press_record_0".equals(tag)) {
          return new ActivityBloodPressRecordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_blood_press_record is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYBLOODSUGARRECORD: {
        if ("layout/activity_blood_sugar_record_0".equals(tag)) {
          return new ActivityBloodSugarRecordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_blood_sugar_record is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCAMERA: {
        if ("layout/activity_camera_0".equals(tag)) {
          return new ActivityCameraBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_camera is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCHANGENAME: {
        if ("layout/activity_change_name_0".equals(tag)) {
          return new ActivityChangeNameBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_change_name is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCHANGEPWD: {
        if ("layout/activity_change_pwd_0".equals(tag)) {
          return new ActivityChangePwdBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_change_pwd is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCONTACTMANAGE: {
        if ("layout/activity_contact_manage_0".equals(tag)) {
          return new ActivityContactManageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_contact_manage is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDEBUGDATA: {
        if ("layout/activity_debug_data_0".equals(tag)) {
          return new ActivityDebugDataBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_debug_data is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDEVICEMANAGER: {
        if ("layout/activity_device_manager_0".equals(tag)) {
          return new ActivityDeviceManagerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_manager is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYEMAIL: {
        if ("layout/activity_email_0".equals(tag)) {
          return new ActivityEmailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_email is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYEMAILMODIFY: {
        if ("layout/activity_email_modify_0".equals(tag)) {
          return new ActivityEmailModifyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_email_modify is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFILETRANSFER: {
        if ("layout/activity_file_transfer_0".equals(tag)) {
          return new ActivityFileTransferBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_file_transfer is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFORGETPWD: {
        if ("layout/activity_forget_pwd_0".equals(tag)) {
          return new ActivityForgetPwdBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_forget_pwd is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHEALTHGOAL: {
        if ("layout/activity_health_goal_0".equals(tag)) {
          return new ActivityHealthGoalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_health_goal is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHEARTRATEALL: {
        if ("layout/activity_heart_rate_all_0".equals(tag)) {
          return new ActivityHeartRateAllBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_heart_rate_all is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHOMEWATCH: {
        if ("layout/activity_home_watch_0".equals(tag)) {
          return new ActivityHomeWatchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_home_watch is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYINPUTPWD: {
        if ("layout/activity_input_pwd_0".equals(tag)) {
          return new ActivityInputPwdBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_input_pwd is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLANGUAGESETTING: {
        if ("layout/activity_language_setting_0".equals(tag)) {
          return new ActivityLanguageSettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_language_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOGIN: {
        if ("layout/activity_login_0".equals(tag)) {
          return new ActivityLoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMAIN: {
        if ("layout/activity_main_0".equals(tag)) {
          return new ActivityMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMODIFYPHONE: {
        if ("layout/activity_modify_phone_0".equals(tag)) {
          return new ActivityModifyPhoneBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_modify_phone is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMUSICMANAGE: {
        if ("layout/activity_music_manage_0".equals(tag)) {
          return new ActivityMusicManageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_music_manage is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMYCAMERA: {
        if ("layout/activity_my_camera_0".equals(tag)) {
          return new ActivityMyCameraBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_camera is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMYDIAL: {
        if ("layout/activity_my_dial_0".equals(tag)) {
          return new ActivityMyDialBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_dial is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYOTA: {
        if ("layout/activity_ota_0".equals(tag)) {
          return new ActivityOtaBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ota is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPHOTO: {
        if ("layout/activity_photo_0".equals(tag)) {
          return new ActivityPhotoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_photo is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPWD: {
        if ("layout/activity_pwd_0".equals(tag)) {
          return new ActivityPwdBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pwd is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYREGISTER: {
        if ("layout/activity_register_0".equals(tag)) {
          return new ActivityRegisterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYRESULT: {
        if ("layout/activity_result_0".equals(tag)) {
          return new ActivityResultBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_result is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSCANQR: {
        if ("layout/activity_scan_qr_0".equals(tag)) {
          return new ActivityScanQrBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_scan_qr is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSDKDEMOHOME: {
        if ("layout/activity_sdk_demo_home_0".equals(tag)) {
          return new ActivitySdkDemoHomeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_sdk_demo_home is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSLEEPRECORD: {
        if ("layout/activity_sleep_record_0".equals(tag)) {
          return new ActivitySleepRecordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_sleep_record is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSLEEPSET: {
        if ("layout/activity_sleep_set_0".equals(tag)) {
          return new ActivitySleepSetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_sleep_set is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSPORTGOAL: {
        if ("layout/activity_sport_goal_0".equals(tag)) {
          return new ActivitySportGoalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_sport_goal is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSPORTSALL: {
        if ("layout/activity_sports_all_0".equals(tag)) {
          return new ActivitySportsAllBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_sports_all is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTESTWEATHER: {
        if ("layout/activity_test_weather_0".equals(tag)) {
          return new ActivityTestWeatherBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_test_weather is invalid. Received: " + tag);
      }
      // From here the cases cover fragment layouts with the same tag check. Only the tag string
      // and the binding class change per case, for example fragment_biu_my pairs with
      // FragmentBiuMyBindingImpl.
      case  LAYOUT_FRAGMENTBIUMY: {
        if ("layout/fragment_biu_my_0".equals(tag)) {
          return new FragmentBiuMyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_biu_my is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDIALHOME: {
        if ("layout/fragment_dial_home_0".equals(tag)) {
          return new FragmentDialHomeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_dial_home is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDIALLIST: {
        if ("layout/fragment_dial_list_0".equals(tag)) {
          return new FragmentDialListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_dial_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHOMEDIAL: {
        if ("layout/fragment_home_dial_0".equals(tag)) {
          return new FragmentHomeDialBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_home_dial is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINDEX: {
        if ("layout/fragment_index_0".equals(tag)) {
          return new FragmentIndexBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_index is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPWDOPEN: {
        if ("layout/fragment_pwd_open_0".equals(tag)) {
          return new FragmentPwdOpenBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_pwd_open is invalid. Received: " + tag);
      }
      // Case 50 is the last one this method handles; (50 - 1) / 50 is 0, so it still belongs here,
      // while 51 goes to the second method.
      case  LAYOUT_FRAGMENTPWDSET: {
        if ("layout/fragment_pwd_set_0".equals(tag)) {
          return new FragmentPwdSetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_pwd_set is invalid. Received: " + tag);
      }
    }
    // Reached only for an internal number without a case here. getDataBinder sends only numbers 1
    // to 50 to this method, and each of those has a case.
    return null;
  }

  /**
   * Handles the second group, internal numbers 51 to 100, of which the table currently holds only
   * 51. Its cases follow the same rule as internalGetViewDataBinding0: check the tag, then
   * construct the binding.
   */
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component,
      View view, int internalId, Object tag) {
    switch(internalId) {
      // The tag string here must equal the key stored for the same layout in LayoutTagHolder.
      // Otherwise getLayoutId resolves a tag that this check then rejects with
      // IllegalArgumentException.
      case  LAYOUT_LAYOUTALARMADAPTERITEM: {
        if ("layout/layout_alarm_adapter_item_0".equals(tag)) {
          return new LayoutAlarmAdapterItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_alarm_adapter_item is invalid. Received: " + tag);
      }
    }
    // Returned for any number in the second group without a case, such as 52 if it were put into
    // the lookup table without a case added here.
    return null;
  }

  /**
   * Entry point for a single root view. Example: with the resource ID of activity_alarm the lookup
   * gives 2, and (2 - 1) / 50 is 0. internalGetViewDataBinding0 then runs and returns an
   * ActivityAlarmBindingImpl if the tag is "layout/activity_alarm_0". An ID absent from the table
   * gives 0, and the method returns null without reading the view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A result of 0 means the ID is not one of this mapper's layouts, since SparseIntArray.get
    // defaults to 0 for missing keys.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the ID is known, so views of layouts outside this table are
      // never required to carry one.
      final Object tag = view.getTag();
      // A known layout whose root has no tag cannot be matched to its variant, so this stops with
      // a RuntimeException rather than picking a binding class.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Splits internal numbers into groups of 50 so each switch method stays bounded: 1 to 50
      // give 0, and 51 to 100 give 1. Subtracting 1 first keeps 50 in group 0. Without it, 50 / 50
      // would send number 50 to the second method, which has no case for it and would return null.
      switch ((localizedLayoutId - 1) / 50) {
        case 0: {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        // Only groups 0 and 1 have a case here. A number of 101 or more matches neither, and the
        // method falls through to return null.
        case 1: {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Also the result for a known layout whose group has no case in the switch above.
    return null;
  }

  /**
   * Reverse lookup from a root-view tag string to its R.layout resource ID. Null and unknown tags
   * both give 0, so callers have to treat 0 as "no layout" rather than as a resource ID.
   */
  @Override
  public int getLayoutId(String tag) {
    // HashMap.get(null) would also come back null, since no null key is ever stored, so both paths
    // end at 0. Returning early also skips touching LayoutTagHolder, which is then not initialised
    // by this call.
    if (tag == null) {
      return 0;
    }
    // The first read of LayoutTagHolder.layoutIdsByTag runs that class's static block, so the map
    // of 51 tags is built on the first non-null lookup rather than when this class loads. Example:
    // "layout/activity_ota_0" gives R.layout.activity_ota.
    Integer tmpVal = LayoutTagHolder.layoutIdsByTag.get(tag);
    // The Integer is unboxed only after the null test, so an unknown tag such as
    // "layout/activity_ota_1" gives 0 instead of a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Variant for a binding whose root is several views. It returns null for a null or empty array
   * and for any ID outside the table. For a known ID it still requires the first view to carry a
   * tag, then returns null, because no binding is constructed on this path.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This check keeps the views[0] access below from throwing NullPointerException or
    // ArrayIndexOutOfBoundsException.
    if (views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      // Only the first view's tag is examined; the rest of the array is not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here, including a known layout with a tagged first view.
    return null;
  }

  /**
   * Returns the name registered in BrIdHolder for a binding variable ID. 0 gives "_all" and 1
   * gives "onClickListener"; any other ID gives null, because SparseArray.get returns null for a
   * missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first call initialises BrIdHolder; later calls only read its table.
    return BrIdHolder.brIdNames.get(localId);
  }

  /**
   * Lists the other mappers whose layouts and variables this one does not cover. A new ArrayList
   * is built on each call, sized for its two entries, so a caller that changes the list does not
   * affect later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // The data binding library's base adapters mapper is added first; the list keeps the order of
    // the add calls.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // Mapper for the com.dornerex.base module. If that module stops using data binding or is removed,
    // this line no longer compiles and must go.
    result.add(new com.dornerex.base.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class whose static block runs only when convertBrIdToString first reads brIdNames, not
   * when the outer class loads.
   */
  private static class BrIdHolder {
    /**
     * Capacity 2 matches the two entries. Lookup is by key, so the keys need not be dense, but
     * each must be unique or the later put replaces the earlier name.
     */
    static final SparseArray<String> brIdNames = new SparseArray<String>(2);

    static {
      brIdNames.put(0, "_all");
      brIdNames.put(1, "onClickListener");
    }
  }

  /**
   * Holder for the tag-to-ID map that getLayoutId reads. The JVM runs its static block once, on
   * first use, and holds class initialisation under a lock, so a thread calling getLayoutId during
   * that first use waits until all 51 entries are in place.
   */
  private static class LayoutTagHolder {
    /**
     * Holds the same 51 layouts as INTERNAL_LAYOUT_ID_LOOKUP, keyed by the tag strings the switch
     * methods compare against. A duplicate key would keep only the later resource ID.
     */
    static final HashMap<String, Integer> layoutIdsByTag = new HashMap<String, Integer>(51);

    static {
      // Each key is "layout/" plus the layout name plus "_0", exactly the string the matching
      // switch case expects. Changing one without the other makes getLayoutId find a layout whose
      // binding then throws IllegalArgumentException.
      layoutIdsByTag.put("layout/activity_about_app_0", R.layout.activity_about_app);
      layoutIdsByTag.put("layout/activity_alarm_0", R.layout.activity_alarm);
      layoutIdsByTag.put("layout/activity_alarm_repeat_mode_0", R.layout.activity_alarm_repeat_mode);
      layoutIdsByTag.put("layout/activity_app_view_0", R.layout.activity_app_view);
      layoutIdsByTag.put("layout/activity_biu_about_0", R.layout.activity_biu_about);
      layoutIdsByTag.put("layout/activity_biu_notification_0", R.layout.activity_biu_notification);
      layoutIdsByTag.put("layout/activity_ble_debug_0", R.layout.activity_ble_debug);
      layoutIdsByTag.put("layout/activity_blood_ox_record_0", R.layout.activity_blood_ox_record);
      layoutIdsByTag.put("layout/activity_blood_press_record_0", R.layout.activity_blood_press_record);
      layoutIdsByTag.put("layout/activity_blood_sugar_record_0", R.layout.activity_blood_sugar_record);
      layoutIdsByTag.put("layout/activity_camera_0", R.layout.activity_camera);
      layoutIdsByTag.put("layout/activity_change_name_0", R.layout.activity_change_name);
      layoutIdsByTag.put("layout/activity_change_pwd_0", R.layout.activity_change_pwd);
      layoutIdsByTag.put("layout/activity_contact_manage_0", R.layout.activity_contact_manage);
      layoutIdsByTag.put("layout/activity_debug_data_0", R.layout.activity_debug_data);
      layoutIdsByTag.put("layout/activity_device_manager_0", R.layout.activity_device_manager);
      layoutIdsByTag.put("layout/activity_email_0", R.layout.activity_email);
      layoutIdsByTag.put("layout/activity_email_modify_0", R.layout.activity_email_modify);
      layoutIdsByTag.put("layout/activity_file_transfer_0", R.layout.activity_file_transfer);
      layoutIdsByTag.put("layout/activity_forget_pwd_0", R.layout.activity_forget_pwd);
      layoutIdsByTag.put("layout/activity_health_goal_0", R.layout.activity_health_goal);
      layoutIdsByTag.put("layout/activity_heart_rate_all_0", R.layout.activity_heart_rate_all);
      layoutIdsByTag.put("layout/activity_home_watch_0", R.layout.activity_home_watch);
      layoutIdsByTag.put("layout/activity_input_pwd_0", R.layout.activity_input_pwd);
      layoutIdsByTag.put("layout/activity_language_setting_0", R.layout.activity_language_setting);
      layoutIdsByTag.put("layout/activity_login_0", R.layout.activity_login);
      layoutIdsByTag.put("layout/activity_main_0", R.layout.activity_main);
      layoutIdsByTag.put("layout/activity_modify_phone_0", R.layout.activity_modify_phone);
      layoutIdsByTag.put("layout/activity_music_manage_0", R.layout.activity_music_manage);
      layoutIdsByTag.put("layout/activity_my_camera_0", R.layout.activity_my_camera);
      layoutIdsByTag.put("layout/activity_my_dial_0", R.layout.activity_my_dial);
      layoutIdsByTag.put("layout/activity_ota_0", R.layout.activity_ota);
      layoutIdsByTag.put("layout/activity_photo_0", R.layout.activity_photo);
      layoutIdsByTag.put("layout/activity_pwd_0", R.layout.activity_pwd);
      layoutIdsByTag.put("layout/activity_register_0", R.layout.activity_register);
      layoutIdsByTag.put("layout/activity_result_0", R.layout.activity_result);
      layoutIdsByTag.put("layout/activity_scan_qr_0", R.layout.activity_scan_qr);
      layoutIdsByTag.put("layout/activity_sdk_demo_home_0", R.layout.activity_sdk_demo_home);
      layoutIdsByTag.put("layout/activity_sleep_record_0", R.layout.activity_sleep_record);
      layoutIdsByTag.put("layout/activity_sleep_set_0", R.layout.activity_sleep_set);
      layoutIdsByTag.put("layout/activity_sport_goal_0", R.layout.activity_sport_goal);
      layoutIdsByTag.put("layout/activity_sports_all_0", R.layout.activity_sports_all);
      layoutIdsByTag.put("layout/activity_test_weather_0", R.layout.activity_test_weather);
      layoutIdsByTag.put("layout/fragment_biu_my_0", R.layout.fragment_biu_my);
      layoutIdsByTag.put("layout/fragment_dial_home_0", R.layout.fragment_dial_home);
      layoutIdsByTag.put("layout/fragment_dial_list_0", R.layout.fragment_dial_list);
      layoutIdsByTag.put("layout/fragment_home_dial_0", R.layout.fragment_home_dial);
      layoutIdsByTag.put("layout/fragment_index_0", R.layout.fragment_index);
      layoutIdsByTag.put("layout/fragment_pwd_open_0", R.layout.fragment_pwd_open);
      layoutIdsByTag.put("layout/fragment_pwd_set_0", R.layout.fragment_pwd_set);
      // The only layout in the second group. Its key must match the tag checked in
      // internalGetViewDataBinding1.
      layoutIdsByTag.put("layout/layout_alarm_adapter_item_0", R.layout.layout_alarm_adapter_item);
    }
  }
}
