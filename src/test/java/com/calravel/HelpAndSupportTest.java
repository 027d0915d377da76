/*
 * Covers the help and support screen, an ExpandableListView opened from MainActivity's menu after
 * a tab is picked. tap clicks a flat row and returns the intent the activity then started, which
 * mail unwraps from its chooser and checks; the row map above tap fixes which position is which,
 * so inserting a row shifts every later index. The tests cover the email entries, the call entry
 * with and without a dialer, and the entries that open other screens.
 */
package com.calravel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.calravel.activity.AboutActivity;
import com.calravel.activity.HelpActivity;
import com.calravel.activity.MainActivity;
import com.calravel.activity.TutorialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HelpAndSupportTest {
  /**
   * Expected recipient and copy addresses; NV is the name and version that ends every support
   * subject.
   */
  static final String KCAL = "listeners@kcal.example", SUP = "support@calravel.example";
  static final String NV = "Calravel Radio 0.1";
  MainActivity a;

  /**
   * The chosen tab decides which station the station-specific entries refer to.
   */
  void open(int tab) {
    a = Robolectric.buildActivity(MainActivity.class).setup().get();
    idle();
    a.findViewById(R.id.tabs).findViewWithTag(tab).performClick();
    idle();
    shadowOf(a).clickMenuItem(R.id.menu_help_and_support);
    idle();
  }

  static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  // flat rows: 0 header, 1-3 support emails, 4 header, 5 email station, 6 call, 7 header, 8 About, 9 Tutorial, 10 Help, 11 Terms
  Intent tap(int row) {
    ((ExpandableListView) a.getSupportFragmentManager().findFragmentById(R.id.container).getView()).performItemClick(null, row, 0);
    // getNextStartedActivity returns null when the click started nothing and otherwise removes the
    // intent from the queue, so each tap sees only its own.
    idle();
    return shadowOf(a).getNextStartedActivity();
  }

  static Intent mail(Intent chooser, String[] to, String[] cc, String subject) {
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    // The actual mail intent travels inside the chooser as EXTRA_INTENT.
    Intent i = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SENDTO, i.getAction());
    assertArrayEquals(to, i.getStringArrayExtra(Intent.EXTRA_EMAIL));
    assertArrayEquals(cc, i.getStringArrayExtra(Intent.EXTRA_CC));
    assertEquals(subject, i.getStringExtra(Intent.EXTRA_SUBJECT));
    // Returned so callers can check further extras such as the body.
    return i;
  }

  @Test
  public void emailAndCallEntriesRunTheirActions() {
    open(0);
    // General help goes to the support address with the station address in copy; the subject is
    // the entry title, then " [] ", then NV.
    Intent i = mail(tap(1), new String[] {SUP}, new String[] {KCAL}, "General help [] " + NV);
    assertEquals(a.getString(R.string.email_general_request_message), i.getStringExtra(Intent.EXTRA_TEXT));
    // With no dialer available the call entry starts no activity; instead it shows a dialog with
    // the number and copies the number to the clipboard.
    assertNull(tap(6));
    Dialog d = ShadowDialog.getLatestDialog();
    assertTrue(d.isShowing());
    assertTrue(((TextView) d.findViewById(android.R.id.message)).getText().toString().contains("+1 555 0100"));
    assertEquals("+1 555 0100", a.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
  }

  @Test
  public void supportEmailsTakeTheirResourcesAndStationEmailTheLiveSubject() {
    open(1);
    String s = " [] " + NV;
    String[] to = {SUP}, cc = {KCAL};
    mail(tap(2), to, cc, "Feature request" + s);
    Intent i = mail(tap(3), to, cc, "Bug report" + s);
    assertEquals(a.getString(R.string.email_bug_report_message), i.getStringExtra(Intent.EXTRA_TEXT));
    // The station entry on tab 1 addresses only that station, with no copy, and names the station
    // in the subject.
    mail(tap(5), new String[] {KCAL}, null, "KNEWS feedback");
  }

  @Test
  public void callEntryDialsWhenADialerResolves() {
    Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+1 555 0100"));
    ResolveInfo ri = new ResolveInfo();
    ri.isDefault = true;
    ri.activityInfo = new ActivityInfo();
    ri.activityInfo.packageName = "dialer";
    ri.activityInfo.name = "Dial";
    // Registering a resolver for exactly this intent makes the package manager find a dialer.
    shadowOf(App.ctx().getPackageManager()).addResolveInfoForIntent(dial, ri);
    open(0);
    // filterEquals compares action and data but not extras, so the started intent only needs the
    // same tel: target.
    assertTrue(dial.filterEquals(tap(6)));
    assertNull(ShadowDialog.getLatestDialog());
  }

  @Test
  public void appInformationEntriesOpenTheirScreens() {
    open(0);
    Intent about = tap(8);
    assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
    assertEquals(TutorialActivity.class.getName(), tap(9).getComponent().getClassName());
    // Rows 8 to 10 open app screens by explicit class, and row 11 views the terms page.
    assertEquals(HelpActivity.class.getName(), tap(10).getComponent().getClassName());
    Intent terms = tap(11);
    assertEquals(Intent.ACTION_VIEW, terms.getAction());
    assertEquals(Uri.parse("https://calravel.example/terms"), terms.getData());
    // The captured intent starts a real AboutActivity, whose first scroll child shows the app name
    // and version on two lines.
    AboutActivity ab = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
    ViewGroup scroll = (ViewGroup) ((ViewGroup) ab.findViewById(android.R.id.content)).getChildAt(0);
    assertEquals("Calravel Radio\nVersion 0.1", ((TextView) scroll.getChildAt(0)).getText().toString());
  }
}
