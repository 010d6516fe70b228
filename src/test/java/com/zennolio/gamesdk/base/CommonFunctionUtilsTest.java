/*
 * Checks how CommonFunctionUtils chooses the agent, site, cid and corps ids between an asset file
 * and a file in external storage, and checks its IP, version and emulator helpers. Each id lookup
 * receives a ContextWrapper from withAsset, whose AssetManager serves one asset from a temporary
 * zip. The competing stored value is written beforehand with write. setUp nulls four static cache
 * fields by reflection so that every lookup reads again.
 */
package com.zennolio.gamesdk.base;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.zennolio.gamesdk.utils.permissions.SoulPermission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Ids from assets and storage by the rules in CommonFunctionUtils' comments; device helpers. */
@RunWith(RobolectricTestRunner.class)
public class CommonFunctionUtilsTest {
    private Application app;
    private File ext;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SoulPermission.init(app);
        ext = Environment.getExternalStorageDirectory();
        // Creates the folder named after the package under external storage, where the agent and
        // site files are kept.
        new File(ext, app.getPackageName()).mkdirs();
        // Each named static field is nulled, because a cached id from an earlier lookup would
        // otherwise be returned without reading the asset or the file.
        for (String name : new String[]{"AGENT_ID", "SITE_ID", "ASSETS_AGENT_ID", "ASSETS_SITE_ID"}) {
            Field field = CommonFunctionUtils.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null); // the process-wide caches
        }
    }

    @Test
    public void testAgentIdStoredOrFromAsset() throws Exception {
        // Write permission is granted only in this test, so only here may the lookup update the
        // stored file.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File stored = new File(ext, app.getPackageName() + "/xinxinGameConfig.ini");
        write(stored, " 77 7 ");
        // a default asset value defers to the stored one, spaces removed
        assertEquals("777", CommonFunctionUtils.getAgentId(withAsset("xinxinGameConfig.ini", "100083")));
        // Calling setUp again clears the caches, so the second lookup reads anew instead of
        // returning the cached 777.
        setUp();
        // any other asset value wins and is stored
        assertEquals("4321", CommonFunctionUtils.getAgentId(withAsset("xinxinGameConfig.ini", "4321")));
        // The asset value that won was written into the stored file.
        assertEquals("4321", read(stored));
    }

    @Test
    public void testSiteIdWithoutStoragePermissionIsAssetAsRead() throws Exception {
        File stored = new File(ext, app.getPackageName() + "/xinxinGamePlace.ini");
        write(stored, "888");
        // Without write permission the asset text comes back exactly as read, surrounding spaces
        // included, and the stored file still holds 888.
        assertEquals(" 12 ", CommonFunctionUtils.getSiteId(withAsset("xinxinGamePlace.ini", " 12 ")));
        assertEquals("888", read(stored));
    }

    @Test
    public void testCidAndCorpsIdFromAssetOrStorage() throws Exception {
        // The cid and corps files sit at the root of external storage, not in the package folder.
        write(new File(ext, "xinxinGameCid.ini"), "c1");
        write(new File(ext, "xinxinGameCorps.ini"), "k1");
        // With these two asset values the stored ones are returned. With asset value c2 the asset
        // wins and is written over the stored file, as in the agent case.
        assertEquals("c1", CommonFunctionUtils.getCid(withAsset("xinxinGameCid.ini", "10004")));
        assertEquals("k1", CommonFunctionUtils.getCorpsId(withAsset("xinxinGameCorps.ini", "10002")));
        assertEquals("c2", CommonFunctionUtils.getCid(withAsset("xinxinGameCid.ini", "c2")));
        assertEquals("c2", read(new File(ext, "xinxinGameCid.ini")));
    }

    @Test
    public void testIpStringVersionAndEmulator() throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        assertEquals("233.3.0.0", CommonFunctionUtils.getStringIPAdress(app)); // no address: 1001
        // Once the WifiInfo has an address, the returned string is that address in dotted form.
        info.setInetAddress(InetAddress.getByName("192.168.1.10"));
        assertEquals("192.168.1.10", CommonFunctionUtils.getStringIPAdress(app));
        assertEquals("1.0", CommonFunctionUtils.getVersion(app));
        // The phone-state permission is withdrawn from the telephony shadow before isEmulator
        // runs.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        assertEquals(false, CommonFunctionUtils.isEmulator(app)); // no right to the device id, as from Android 10
    }

    /** The application with one asset file of its own. */
    private Context withAsset(String name, String content) throws Exception {
        // Writes the content under assets/name into a temporary .apk zip. A new AssetManager made
        // by reflection gets that zip as an asset path, and the wrapper returns it from getAssets
        // while all other calls go to the application.
        File apk = File.createTempFile("assets", ".apk");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
            out.putNextEntry(new ZipEntry("assets/" + name));
            out.write(content.getBytes(UTF_8));
        }
        final AssetManager assets = AssetManager.class.newInstance();
        assets.addAssetPath(apk.getPath());
        return new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }

    private static void write(File file, String text) throws Exception {
        // Both helpers use UTF-8, so the stored text matches the Java strings byte for byte.
        Files.write(file.toPath(), text.getBytes(UTF_8));
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), UTF_8);
    }
}
