/*
 * Exercises DeviceInfoProvider through a real MainActivity under Robolectric, steering Android
 * services with shadows. Each test builds a fresh activity in start() and takes its provider,
 * while one RSA pair is made for the whole class so the crypto tests can decrypt what the provider
 * produced. Calls stands in for both callback interfaces, recording what it is handed and letting
 * a test wait on a latch for results delivered off the test thread.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.InetAddresses;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.RouteInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import cloud.ispbill.ab_internet.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.Inet6Address;
import java.nio.file.Files;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.time.Duration;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoProviderTest {
    /**
     * Shared by every test and generated once in generateKeys before any test runs.
     */
    private static KeyPair keys;
    private MainActivity activity;
    private DeviceInfoProvider provider;

    /** Records what a callback is handed and on which thread. */
    private static final class Calls implements ResultCallback, LoadCallback {
        Object result;
        String code;
        Throwable error;
        /**
         * Name of the thread that delivered success or onLoaded, compared in the background-load
         * test.
         */
        String thread;
        /**
         * One count, released by success, onLoaded or onFailed, so await returns on the first
         * delivery whether it succeeded or failed.
         */
        final CountDownLatch done = new CountDownLatch(1);

        @Override
        public void success(Object result) {
            this.result = result;
            thread = Thread.currentThread().getName();
            done.countDown();
        }

        @Override
        public void onLoaded(Object result) {
            // Reusing success makes both callback styles record result, thread and latch the same
            // way.
            success(result);
        }

        @Override
        public void error(String code, String message, Object details) {
            // Only the code is recorded and the latch is left alone, so the permission test reads
            // it after idling the looper rather than awaiting.
            this.code = code;
        }

        @Override
        public void onFailed(Throwable error) {
            this.error = error;
            done.countDown();
        }
    }

    @BeforeClass
    public static void generateKeys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A 2048-bit key has a 256-byte modulus, so each RSA block in the assertions below is 512
        // hex digits.
        generator.initialize(2048);
        keys = generator.generateKeyPair();
    }

    @Before
    public void start() {
        // A fresh activity per test, so each provider sees only the shadow state that test sets
        // up.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        provider = activity.deviceInfoProvider;
    }

    /**
     * Sets the public fields directly because those fields are what ScanResultsTask reads.
     */
    private static ScanResult scan(String ssid, String bssid, int level, int frequency) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        result.level = level;
        result.frequency = frequency;
        return result;
    }

    private static String modulus() {
        // Hex text, the form in which rsaEncrypt and rsaEncryptChunked take the key parts.
        return ((RSAPublicKey) keys.getPublic()).getModulus().toString(16);
    }

    private static String exponent() {
        return ((RSAPublicKey) keys.getPublic()).getPublicExponent().toString(16);
    }

    /**
     * Inverts the provider's output by parsing the hex ciphertext and decrypting it with the
     * private key; the transformation must name the padding the provider used or doFinal throws.
     */
    private static byte[] decrypt(String transformation, String hex) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        return cipher.doFinal(HexFormat.of().parseHex(hex));
    }

    @Test
    public void scanWifiNeedsLocationThenReportsNetworksInOrder() {
        Calls denied = new Calls();
        provider.scanWifi(denied);
        // Advancing the main looper by 3.5 s lets any delivery posted to it, delayed or not, run
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        // Without ACCESS_FINE_LOCATION granted the call reports NO_PERMISSION and never reaches
        // success.
        assertEquals("NO_PERMISSION", denied.code);
        assertNull(denied.result);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        // Results must come back in this same order; the second entry's empty SSID checks that it
        // is reported as null.
        shadowOf(wifi).setScanResults(Arrays.asList(
                scan("home", "11:22:33:44:55:66", -40, 2412),
                scan("", "aa:bb:DeviceInfoLoadTask:dd:ee:ff", -70, 5180)));
        Calls found = new Calls();
        provider.scanWifi(found);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));

        Map result = (Map) found.result;
        assertEquals(true, result.get("started"));
        List networks = (List) result.get("results");
        assertEquals(2, networks.size());
        Map first = (Map) networks.get(0);
        assertEquals("home", first.get("ssid"));
        assertEquals("11:22:33:44:55:66", first.get("bssid"));
        assertEquals(-40, first.get("rssi"));
        assertEquals(2412, first.get("frequencyMhz"));
        Map second = (Map) networks.get(1);
        assertNull(second.get("ssid"));
        assertEquals(5180, second.get("frequencyMhz"));
    }

    @Test
    public void aesRoundTripsAndRejectsOtherKeyLengths() throws Exception {
        // Sixteen ASCII characters give a 16-byte key and IV, valid for AES-128, while the
        // five-byte "short" key must raise InvalidKeyException.
        String key = "0123456789abcdef";
        String iv = "fedcba9876543210";
        // The second text has non-ASCII characters and runs past one 16-byte block, so UTF-8
        // handling and multi-block input are both covered.
        for (String text : new String[] {"ping", "Grüße über 16 Bytes hinaus"}) {
            String encrypted = DeviceInfoProvider.aesCrypt(text, key, iv, true);
            assertEquals(text, DeviceInfoProvider.aesCrypt(encrypted, key, iv, false));
        }
        assertThrows(InvalidKeyException.class, () -> DeviceInfoProvider.aesCrypt("ping", "short", iv, true));
    }

    @Test
    public void rsaGivesHexOfKeyWidthThatDecrypts() throws Exception {
        String hex = DeviceInfoProvider.rsaEncrypt("secret", modulus(), exponent());

        // Exactly 512 hex digits, the full 256-byte key width, so no leading zero digits may be
        // dropped.
        assertEquals(512, hex.length());
        // Decryption must succeed under PKCS#1 v1.5 padding, which pins the padding the
        // single-block call uses.
        assertEquals("secret", new String(decrypt("RSA/ECB/PKCS1Padding", hex), "UTF-8"));
    }

    @Test
    public void rsaChunkedSplitsIntoKeySizedBlocks() throws Exception {
        // OAEP with SHA-1 leaves 256 - 2*20 - 2 = 214 plaintext bytes per 2048-bit block, so 500
        // bytes split 214 + 214 + 72 into three blocks; the final 'y' checks that the tail lands
        // last.
        byte[] plain = new byte[500];
        Arrays.fill(plain, (byte) 'x');
        plain[499] = 'y';
        String hex = DeviceInfoProvider.rsaEncryptChunked(new String(plain, "UTF-8"), modulus(), exponent());

        // Blocks are full 512-digit pieces joined with no separator, so fixed slices recover each
        // one in order.
        assertEquals(3 * 512, hex.length());
        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        for (int block = 0; block < 3; block++) {
            joined.write(decrypt("RSA/ECB/OAEPWithSHA-1AndMGF1Padding", hex.substring(block * 512, block * 512 + 512)));
        }
        assertTrue(Arrays.equals(plain, joined.toByteArray()));
        // Empty input yields no blocks at all and therefore an empty string.
        assertEquals("", DeviceInfoProvider.rsaEncryptChunked("", modulus(), exponent()));
    }

    @Test
    public void deviceInfoReadsBatteryAndNamesTheModel() throws Exception {
        // Level 1 of scale 3 gives 1 * 100 / 3 = 33 with integer division, temperature 315 in
        // tenths of a degree gives 31.5, and a USB plug value counts as charging.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 1)
                .putExtra(BatteryManager.EXTRA_SCALE, 3)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB);
        activity.sendStickyBroadcast(battery);
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("ACME Phone 2");

        Map info = provider.getDeviceInfo();
        assertEquals(33, info.get("batteryPct"));
        assertEquals(31.5, info.get("batteryTempC"));
        assertEquals(true, info.get("charging"));
        assertTrue(info.containsKey("ramTotal") && info.containsKey("storageTotal") && info.containsKey("cores"));
        // The model already begins with the manufacturer, ignoring case, so it is kept as is;
        // "Phone 3" does not, so the manufacturer is put in front.
        assertEquals("ACME Phone 2", info.get("model"));

        ShadowBuild.setModel("Phone 3");
        assertEquals("Acme Phone 3", provider.getDeviceInfo().get("model"));
    }

    @Test
    public void cpuTimesComeFromTheAggregateLine() {
        w51 times = DeviceInfoProvider.readCpuTimes();

        long total = (Long) times.o;
        long idle = (Long) times.p;
        // o holds the total time and p the idle part, which may be zero but never exceeds the
        // total.
        assertTrue(total > 0 && idle >= 0 && idle <= total);
    }

    @Test
    public void mediaFlagsFollowTheMimeType() {
        // The expected numbers: png and avif give 4, tiff gives 1, and a non-image or null MIME
        // type gives 0.
        assertEquals(4, DeviceInfoProvider.getMediaFlags(new Format("image/png")));
        assertEquals(4, DeviceInfoProvider.getMediaFlags(new Format("image/avif")));
        assertEquals(1, DeviceInfoProvider.getMediaFlags(new Format("image/tiff")));
        assertEquals(0, DeviceInfoProvider.getMediaFlags(new Format("video/mp4")));
        assertEquals(0, DeviceInfoProvider.getMediaFlags(new Format(null)));
    }

    @Test
    public void saveToDownloadsCopiesAndPublishesTheEntry() throws Exception {
        File source = File.createTempFile("report", ".pdf");
        Files.write(source.toPath(), "report body".getBytes("UTF-8"));
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        ByteArrayOutputStream copied = new ByteArrayOutputStream();
        // The first inserted Downloads entry is expected to get id 1, and this stream captures
        // whatever the provider writes to it.
        resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, 1), copied);

        // On API 29 and up the result is a relative "Downloads/" path rather than a file path.
        assertEquals("Downloads/report.pdf", provider.saveToDownloads(source.getPath(), "report.pdf", "application/pdf"));
        assertEquals("report body", copied.toString("UTF-8"));
        // The entry is inserted with IS_PENDING 1 and later updated to 0, so it stays hidden from
        // other apps until the copy is complete.
        assertEquals(1, (int) resolver.getInsertStatements().get(0).getContentValues().getAsInteger(MediaStore.Downloads.IS_PENDING));
        assertEquals(0, (int) resolver.getUpdateStatements().get(0).getContentValues().getAsInteger(MediaStore.Downloads.IS_PENDING));

        // A MediaStore provider whose insert returns null makes saveToDownloads return null
        // instead of throwing.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String s, String[] a) { return 0; }
            public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });
        assertNull(provider.saveToDownloads(source.getPath(), "report.pdf", "application/pdf"));

        // Before API 29 a taken name gets a counter before its extension, with or without ".pdf".
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        // Before API 29 files land directly in the public Downloads folder, so the expected
        // results are full paths there.
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        assertEquals(new File(downloads, "notes.txt").getPath(), provider.saveToDownloads(source.getPath(), "notes.txt", "text/plain"));
        assertEquals(new File(downloads, "notes (1).txt").getPath(), provider.saveToDownloads(source.getPath(), "notes.txt", "text/plain"));
        // The renamed copy must hold the source bytes, not just the new name.
        assertEquals("report body", new String(Files.readAllBytes(new File(downloads, "notes (1).txt").toPath()), "UTF-8"));
    }

    @Test
    public void networkInfoDescribesTheActiveNetwork() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the map holds exactly two entries, connected false and type
        // "unknown".
        shadowOf(cm).setActiveNetworkInfo(null);
        Map none = provider.getNetworkInfo();
        assertEquals(2, none.size());
        assertEquals(false, none.get("connected"));
        assertEquals("unknown", none.get("type"));

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Network network = cm.getActiveNetwork();
        shadowOf(cm).setNetworkCapabilities(network, new NetworkCapabilities.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build());
        LinkProperties lp = new LinkProperties();
        lp.setInterfaceName("wlan0");
        lp.addLinkAddress(new LinkAddress("192.0.2.20/24"));
        // A link-local IPv6 address, which the expected ipv6 list must leave out.
        lp.addLinkAddress(new LinkAddress("fe80::1/64"));
        byte[] global = InetAddresses.parseNumericAddress("2001:db8::5").getAddress();
        // A global IPv6 address with scope id 3; it must appear in Java's uncompressed form
        // without the "%3" scope suffix.
        lp.addLinkAddress(new LinkAddress(Inet6Address.getByAddress(null, global, 3), 64));
        // A route with a null prefix is the default route, and its next hop is what must appear as
        // gateway.
        lp.addRoute(new RouteInfo((android.net.IpPrefix) null, InetAddresses.parseNumericAddress("192.0.2.1"), "wlan0"));
        lp.addDnsServer(InetAddresses.parseNumericAddress("192.0.2.53"));
        shadowOf(cm).setLinkProperties(network, lp);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setSSID("home");
        // The test expects this BSSID to come back as a key that is present with a null value.
        shadowOf(wifiInfo).setBSSID("02:00:00:00:00:00");
        shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);

        Map wifi = provider.getNetworkInfo();
        assertEquals("wifi", wifi.get("type"));
        assertEquals("wlan0", wifi.get("interfaceName"));
        assertEquals(Arrays.asList("192.0.2.20"), wifi.get("ipv4"));
        assertEquals(Arrays.asList("2001:db8:0:0:0:0:0:5"), wifi.get("ipv6"));
        assertEquals("192.0.2.1", wifi.get("gateway"));
        assertEquals(Arrays.asList("192.0.2.53"), wifi.get("dns"));
        assertEquals("home", wifi.get("ssid"));
        assertTrue(wifi.containsKey("bssid"));
        assertNull(wifi.get("bssid"));

        // With VPN and Wi-Fi transports on the same network, the type must be "vpn".
        shadowOf(cm).setNetworkCapabilities(network, new NetworkCapabilities.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_VPN).build());
        assertEquals("vpn", provider.getNetworkInfo().get("type"));
    }

    @Test
    public void backgroundLoadHandsDeviceInfoFromItsOwnThread() throws Exception {
        Calls calls = new Calls();
        new DeviceInfoProvider(activity, 2).load(calls);

        // Either callback releases the latch, so a failure ends the wait early and is then caught
        // by the null check on error.
        assertTrue(calls.done.await(10, TimeUnit.SECONDS));
        assertNull(calls.error);
        // Delivery must come from a worker thread of this name, not from the test thread.
        assertEquals("EmojiCompatInitializer", calls.thread);
        // The "cores" key shows that the result is the device-info map.
        assertTrue(((Map) calls.result).containsKey("cores"));
    }
}
