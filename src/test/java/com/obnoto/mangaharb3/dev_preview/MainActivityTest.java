/*
 * Robolectric tests for the packaged resources and the launch activity. One test follows the
 * launcher intent to MainActivity, checks its manifest splash theme, label and icon, then builds
 * the activity to confirm the runtime theme took effect. The others walk R by reflection, checking
 * that each id maps back to its type and name and that every drawable, mipmap and raw entry opens.
 */
package com.obnoto.mangaharb3.dev_preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.TypedValue;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final Resources resources = context.getResources();

  @Test
  public void launchesMainActivityFromTheSplashIntoAppTheme() throws Exception {
    PackageManager packageManager = context.getPackageManager();
    Intent launch = packageManager.getLaunchIntentForPackage(context.getPackageName());
    assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
    // The splash theme is what the manifest declares; AppTheme only appears after onCreate runs,
    // which the checks below confirm.
    assertEquals(R.style.Theme_App_SplashScreen, packageManager.getActivityInfo(launch.getComponent(), 0).theme);
    ApplicationInfo application = context.getApplicationInfo();
    assertEquals(context.getString(R.string.app_name), application.loadLabel(packageManager).toString());
    assertEquals(R.mipmap.ic_launcher, application.icon);

    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    TypedValue value = new TypedValue();
    // Passing true follows attribute references to the final value, so data holds the color itself
    // rather than a reference id.
    activity.getTheme().resolveAttribute(android.R.attr.colorPrimary, value, true);
    assertEquals(0xff023c69, value.data);
    activity.getTheme().resolveAttribute(android.R.attr.editTextStyle, value, true);
    assertEquals(R.style.ResetEditText, value.data);
  }

  @Test
  public void packsEveryIdOfRUnderItsTypeAndName() throws Exception {
    // Each nested class, such as R.string, must match the resource type name reported for its ids.
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field field : type.getFields()) {
        int id = field.getInt(null);
        assertEquals(type.getSimpleName(), resources.getResourceTypeName(id));
        // Entry names can contain dots where R field names have underscores, so dots are mapped
        // before comparing.
        assertEquals(field.getName(), resources.getResourceEntryName(id).replace('.', '_'));
      }
    }
  }

  @Test
  public void resolvesValues() {
    assertEquals("Dev Preview", resources.getString(R.string.app_name));
    assertEquals(0xff023c69, resources.getColor(R.color.colorPrimary, null));
    assertEquals(8081, resources.getInteger(R.integer.react_native_dev_server_port));
  }

  @Test
  public void opensEveryImageAndFont() throws Exception {
    for (Class<?> type : new Class<?>[] {R.drawable.class, R.mipmap.class}) {
      for (Field field : type.getFields()) {
        assertNotNull(field.getName(), resources.getDrawable(field.getInt(null), null));
      }
    }
    for (Field field : R.raw.class.getFields()) {
      try (DataInputStream font = new DataInputStream(resources.openRawResource(field.getInt(null)))) {
        // The first four bytes must be the TrueType version tag 0x00010000, so a raw entry with
        // any other header fails.
        assertEquals(field.getName(), 0x00010000, font.readInt());
      }
    }
  }
}
