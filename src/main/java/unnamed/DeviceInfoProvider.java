/*
 * Gathers device, battery, CPU and network status into key/value maps, and offers static helpers
 * for AES-CBC and RSA encryption, /proc and sysfs reading, image MIME type flags and copying a
 * file into Downloads. Every instance method reads the Context chosen by a constructor.
 * getDeviceInfo calls readCpuTimes twice with a 400 ms sleep between the calls, so it blocks its
 * caller for at least that long. scanWifi and load hand their work to tasks that run later, on the
 * main looper or on an executor of at most one thread. readFileText turns any read failure into
 * null, and each caller skips the value in that case.
 */
package unnamed;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.RouteInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import cloud.ispbill.ab_internet.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.RandomAccess;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class DeviceInfoProvider implements BackgroundLoader {
    /**
     * Used by every instance method for permission checks, system services and the content
     * resolver.
     */
    public final Context context;

    /**
     * Any variant other than 2 keeps the given context as it is.
     */
    public DeviceInfoProvider(Context context, int variant) {
        switch (variant) {
            case 2:
                // Variant 2 holds the application context
                this.context = context.getApplicationContext();
                return;
            default:
                this.context = context;
        }
    }

    public DeviceInfoProvider(MainActivity activity) {
        this.context = activity;
    }

    public void scanWifi(ResultCallback callback) {
        Context context = this.context;
        // The check comes before any WifiManager call, so without the permission the callback gets
        // a single error and no scan is started.
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            callback.error("NO_PERMISSION", "Location permission is required", null);
            return;
        }
        // The service is taken from the application context and not from the stored one.
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        boolean started = false;
        try {
            // startScan reports false when the system declines the scan, and the catch below
            // treats a thrown exception the same way, so started stays false.
            started = manager.startScan();
        } catch (Exception ignored) {
            // Treated as a scan that did not start.
        }
        // Wait longer when a fresh scan was started.
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(
                new ScanResultsTask(manager, callback, started),
                started ? 3500 : 300
        );
    }

    // --- AES-CBC ---
    public static String aesCrypt(String data, String keyStr, String ivStr, boolean encrypt)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        // PKCS5 padding pads the plaintext up to whole 16-byte blocks, so a 5-byte text encrypts
        // to 16 bytes and a 16-byte text to 32 bytes.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        // The key is the raw UTF-8 bytes of keyStr, so for AES it must be 16, 24 or 32 bytes long;
        // any other length makes cipher.init throw InvalidKeyException.
        SecretKeySpec key = new SecretKeySpec(
                keyStr.getBytes(StandardCharsets.UTF_8), "AES"
        );
        // CBC needs a 16-byte IV, so ivStr must encode to exactly 16 UTF-8 bytes or init throws
        // InvalidAlgorithmParameterException.
        IvParameterSpec iv = new IvParameterSpec(
                ivStr.getBytes(StandardCharsets.UTF_8)
        );

        int mode = encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
        cipher.init(mode, key, iv);

        if (encrypt) {
            byte[] enc = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the Base64 output on one line with no line breaks.
            return Base64.encodeToString(enc, Base64.NO_WRAP);
        } else {
            // Decryption expects Base64 text; a wrong key or IV usually ends in
            // BadPaddingException from doFinal.
            byte[] raw = Base64.decode(data, Base64.DEFAULT);
            byte[] dec = cipher.doFinal(raw);
            return new String(dec, StandardCharsets.UTF_8);
        }
    }

    // --- RSA mit Modulus & Exponent (hex) ---
    public static String rsaEncrypt(String data, String modulusHex, String exponentHex)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        // Both key parts are parsed as base-16 text; a string that is not hex throws
        // NumberFormatException.
        BigInteger modulus = new BigInteger(modulusHex, 16);
        BigInteger exponent = new BigInteger(exponentHex, 16);

        RSAPublicKeySpec spec = new RSAPublicKeySpec(modulus, exponent);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(spec);

        // PKCS#1 v1.5 padding limits one call to the key size in bytes minus 11, so longer data
        // makes doFinal throw; rsaEncryptChunked splits the data instead.
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, publicKey);

        byte[] encPass = rsa.doFinal(data.getBytes(StandardCharsets.UTF_8));
        String encPassBase64 = encodeBytes(encPass);

        // Two characters per key byte: a 2048-bit modulus gives (2048+7)/8 = 256 bytes and a width
        // of 512.
        int width = ((modulus.bitLength() + 7) / 8) * 2; // e.g., 64 für 256 Bit
        // Padding at the start gives every result the same width for a given key.
        return Strings.padStart(width, encPassBase64);
    }

    public static String rsaEncryptChunked(String data, String modulusHex, String exponentHex)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        BigInteger modulus = new BigInteger(modulusHex, 16);
        BigInteger exponent = new BigInteger(exponentHex, 16);

        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(
                new RSAPublicKeySpec(modulus, exponent)
        );

        // Rounds the bit length up to whole bytes, e.g. 1024 bits gives 128 bytes.
        int keyBytes = (modulus.bitLength() + 7) / 8;

        byte[] plain = data.getBytes(StandardCharsets.UTF_8);
        int off = 0;
        StringBuilder encChunksBase64 = new StringBuilder();

        // Empty data never enters the loop, so the result is an empty string.
        while (off < plain.length) {
            // A fresh Cipher is created and initialised for each chunk.
            Cipher rsaChunk = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
            rsaChunk.init(Cipher.ENCRYPT_MODE, publicKey);

            // For a 2048-bit key each chunk carries at most 256 - 42 = 214 bytes; 500 bytes of
            // UTF-8 become chunks of 214, 214 and 72.
            int chunkMax = keyBytes - 42; // OAEP with SHA-1 takes 42 bytes of each block
            int chunksize = Math.min(chunkMax, plain.length - off);

            byte[] encChunk = rsaChunk.doFinal(plain, off, chunksize);
            java.lang.String c = encodeBytes(encChunk);
            // Each encrypted block is padded to keyBytes * 2 characters, so the 500-byte example
            // gives three 512-character pieces, 1536 characters in all.
            c = Strings.padStart(keyBytes * 2, c);
            encChunksBase64.append(c);

            // Advancing by the actual chunk size lets the last, shorter chunk end the loop exactly
            // at plain.length.
            off += chunksize;
        }

        return encChunksBase64.toString();
    }

    public static String encodeBytes(byte[] bytes) throws IOException {
        // Joins the transformed bytes with no separator
        return ByteArrays.joinToString(bytes, "", new HexByteTransform());
    }

    /**
     * Builds the map step by step; a key whose source is missing or unreadable is left out rather
     * than filled with a default.
     */
    public HashMap getDeviceInfo() throws InterruptedException {
        HashMap<java.lang.String, Object> out = new HashMap<>();
        Context context = this.context;

        // RAM
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills mi in place, so the three values below come from one snapshot.
        am.getMemoryInfo(mi);
        out.put("ramTotal", mi.totalMem);
        out.put("ramAvail", mi.availMem);
        out.put("ramLow", mi.lowMemory);

        // Storage of the data partition
        android.os.StatFs fs = new android.os.StatFs(android.os.Environment.getDataDirectory().getPath());
        out.put("storageTotal", fs.getTotalBytes());
        out.put("storageFree", fs.getAvailableBytes());

        // Battery
        android.content.Intent bat = context.registerReceiver(null,
                new android.content.IntentFilter(android.content.Intent.ACTION_BATTERY_CHANGED));
        if (bat != null) {
            int level = bat.getIntExtra(android.os.BatteryManager.EXTRA_LEVEL, -1);
            int scale = bat.getIntExtra(android.os.BatteryManager.EXTRA_SCALE, -1);
            // Integer percent: level 45 of scale 100 gives 45, and level 3 of scale 5 gives 60;
            // the checks keep a missing extra (-1) or a zero scale out of the division.
            if (level >= 0 && scale > 0) out.put("batteryPct", level * 100 / scale);
            int tempTenths = bat.getIntExtra(android.os.BatteryManager.EXTRA_TEMPERATURE, Integer.MIN_VALUE);
            // The extra is in tenths of a degree Celsius, so 312 becomes 31.2.
            if (tempTenths != Integer.MIN_VALUE) out.put("batteryTempC", tempTenths / 10.0);
            int plugged = bat.getIntExtra(android.os.BatteryManager.EXTRA_PLUGGED, 0);
            // Any nonzero plug type counts as charging.
            out.put("charging", plugged != 0);
        }

        // Power saving and thermal status
        android.os.PowerManager pm = (android.os.PowerManager) context.getSystemService(Context.POWER_SERVICE);
        out.put("powerSave", pm.isPowerSaveMode());
        // getCurrentThermalStatus exists only from API 29, so older devices get no "thermal" key.
        if (android.os.Build.VERSION.SDK_INT >= 29) {
            out.put("thermal", pm.getCurrentThermalStatus());
        }

        // CPU: cores, current frequencies and the busy share sampled over 400 ms
        int cores = Runtime.getRuntime().availableProcessors();
        out.put("cores", cores);
        long sumCur = 0, sumMax = 0, maxMax = 0;
        // Frequencies are read per core from sysfs; a core whose files cannot be read or parsed is
        // skipped.
        for (int cpu = 0; cpu < cores; cpu++) {
            String curStr = readFileText("/sys/devices/system/cpu/cpu" + cpu + "/cpufreq/scaling_cur_freq");
            Long cur = (curStr != null) ? Strings.toLongOrNull(curStr) : null;
            String maxStr = readFileText("/sys/devices/system/cpu/cpu" + cpu + "/cpufreq/cpuinfo_max_freq");
            Long max = (maxStr != null) ? Strings.toLongOrNull(maxStr) : null;
            // The sums only take cores with both readings, so the percentage compares like with
            // like.
            if (cur != null && max != null && max > 0) {
                sumCur += cur;
                sumMax += max;
            }
            // The highest maximum is taken from any core with a readable maximum, even if its
            // current value is missing.
            if (max != null && max > maxMax) maxMax = max;
        }
        // The sysfs values are in kHz, so 2,400,000 becomes 2400 MHz.
        if (maxMax > 0) out.put("cpuMaxMhz", (int) (maxMax / 1000));
        if (sumMax > 0) out.put("cpuFreqPct", (int) ((sumCur * 100) / sumMax));

        // The busy share needs two samples; if either read fails, cpuBusyPct is left out.
        w51 s1 = readCpuTimes();
        if (s1 != null) {
            long totalAll1 = ((Number) s1.o).longValue();
            // Blocks the calling thread for 400 ms and throws InterruptedException if it is
            // interrupted.
            Thread.sleep(400);
            w51 s2 = readCpuTimes();
            if (s2 != null) {
                long totalAll2 = ((Number) s2.o).longValue();
                // Guards against a zero or negative interval, which would divide by zero or give a
                // meaningless share.
                if (totalAll2 > totalAll1) {
                    double idleDelta = ((Number) s2.p).longValue() - ((Number) s1.p).longValue();
                    double totalDelta = totalAll2 - totalAll1;
                    // E.g. totals 1000 then 1400 and idle 600 then 760 give 1 - 160/400 = 0.6,
                    // stored as 60.0 after clamping to 0..100.
                    double busy = 1.0 - idleDelta / totalDelta;
                    out.put("cpuBusyPct", Math.min(100.0, Math.max(0.0, busy * 100.0)));
                }
            }
        }

        String load = readFileText("/proc/loadavg");
        if (load != null) {
            // The first field of /proc/loadavg is the one-minute load average.
            List parts = Strings.split(load, " ");
            String l1 = (String) Lists.firstOrNull(parts);
            Double v = null;
            if (l1 != null) {
                try {
                    if (Strings.isDecimal(l1)) {
                        v = Double.parseDouble(l1);
                    }
                } catch (NumberFormatException e) {
                    v = null;
                }
            }
            if (v != null) out.put("load1", (double) v);
        }

        String model = Build.MODEL;
        String manu = Build.MANUFACTURER;
        // If the model already starts with the maker's name it is used alone; otherwise the two
        // are joined, e.g. "Google" and "Pixel 7" give "Google Pixel 7".
        String name = Strings.startsWith(model, manu, true) ? model : manu + " " + model;
        out.put("model", name);
        out.put("android", Build.VERSION.RELEASE);

        return out;
    }

    // Total and idle (idle + iowait) times from the aggregate "cpu" line of /proc/stat
    public static w51 readCpuTimes() {
        // Returns null when the file cannot be read, when no aggregate line exists or when that
        // line has fewer than five numbers.
        String stat = readFileText("/proc/stat");
        if (stat != null) {
            LineIterator lines = new LineIterator(stat);
            String first = null;
            while (lines.hasNext()) {
                String line = (String) lines.next();
                // The space after "cpu" matches the line that sums all cores and skips per-core
                // lines such as "cpu0".
                if (Strings.startsWith(line, "cpu ", false)) {
                    first = line;
                    break;
                }
            }
            if (first == null) return null;
            // Splitting on runs of whitespace means the two spaces after "cpu" give no empty
            // token.
            Pattern pattern = Pattern.compile("\\s+");
            String line = first.toString();
            Matcher matcher = pattern.matcher(line);
            List split;
            if (!matcher.find()) {
                split = Collections.singletonList(line);
            } else {
                ArrayList result = new ArrayList(10);
                int index = 0;
                do {
                    result.add(line.subSequence(index, matcher.start()).toString());
                    index = matcher.end();
                } while (matcher.find());
                result.add(line.subSequence(index, line.length()).toString());
                split = result;
            }

            Iterable dropFirst;
            // Drops the leading "cpu" label so the remaining tokens are the time counters in their
            // /proc/stat order.
            int dropSize = split.size() - 1;
            if (dropSize <= 0) {
                dropFirst = Collections.emptyList();
            } else if (dropSize == 1) {
                dropFirst = Collections.singletonList(Lists.last(split));
            } else {
                ArrayList destination = new ArrayList(dropSize);
                if ((split instanceof RandomAccess) && (split instanceof List)) {
                    int size = split.size();
                    for (int index = 1; index < size; index++) {
                        destination.add(split.get(index));
                    }
                } else {
                    Iterator iterator = split.listIterator(1);
                    while (iterator.hasNext()) {
                        destination.add(iterator.next());
                    }
                }
                dropFirst = destination;
            }

            ArrayList numbers = new ArrayList();
            for (Object part : (Iterable) dropFirst) {
                // Tokens that do not parse as a long are left out.
                Long value = Strings.toLongOrNull((String) part);
                if (value != null) numbers.add(value.longValue());
            }
            // At least five counters are needed, because the fourth (idle) and fifth (iowait) are
            // read by index below.
            if (numbers.size() < 5) return null;
            long totalSum = 0L;
            for (Object obj : numbers) {
                // The total is the sum of every counter on the line, idle ones included.
                totalSum += (Long) obj;
            }
            long totalAll = totalSum;
            long idle = ((Number) numbers.get(3)).longValue();
            long iowait = ((Number) numbers.get(4)).longValue();
            // Time spent waiting on I/O is counted as idle, so it does not raise the busy share.
            long idleAll = idle + iowait;
            // The total is stored in o and the idle sum in p, which is how getDeviceInfo reads
            // them.
            return new w51(totalAll, idleAll);
        }
        return null;
    }

    public static String readFileText(String path) {
        try {
            File file = new File(path);
            // The whole file is read and trimmed, so a trailing newline does not spoil a number
            // parse.
            return FileUtils.readText(file).trim();
        } catch (Exception e) {
            return null;
        }
    }

    public static int getMediaFlags(Format format) {
        // Non-image and untyped formats get the all-zero flags.
        if (format.sampleMimeType == null || !MimeTypes.isImage(format.sampleMimeType)) {
            return Capabilities.create(0, 0, 0, 0);
        }

        switch (format.sampleMimeType) {
            case "image/bmp":
            case "image/jpeg":
            case "image/png":
            case "image/webp":
                // These four image types get the value 4 on every release.
                return Capabilities.create(4, 0, 0, 0);
            case "image/heic":
            case "image/heif":
                // HEIC and HEIF get the value 4 only from Android 8.0 (API 26); on older releases
                // they fall through to the value 1.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    return Capabilities.create(4, 0, 0, 0);
                }
                break;
            case "image/avif":
                // AVIF gets the value 4 only from API 34; before that it falls through to the
                // value 1.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    return Capabilities.create(4, 0, 0, 0);
                }
                break;
        }

        // Any other image type, and the version-gated types on older releases, end here.
        return Capabilities.create(1, 0, 0, 0);
    }

    public String saveToDownloads(String path, String fileName, String mimeType) throws IOException {
        File source = new File(path);
        // From Android 10 the file goes through MediaStore; older releases write straight into the
        // public Downloads folder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Downloads.DISPLAY_NAME, fileName);
            values.put(MediaStore.Downloads.MIME_TYPE, mimeType);
            // IS_PENDING set to 1 hides the new entry from other apps until the copy is finished.
            values.put(MediaStore.Downloads.IS_PENDING, 1);

            ContentResolver resolver = this.context.getContentResolver();
            Uri insert = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
            if (insert == null) {
                Log.e("DeviceInfoProvider", "Downloads could not be opened");
                return null;
            }

            OutputStream stream = resolver.openOutputStream(insert);
            if (stream != null) {
                // Both streams are closed when the copy ends or throws.
                try (OutputStream output = stream;
                     FileInputStream input = new FileInputStream(source)) {
                    Streams.copy(input, output);
                }
            }
            values.clear();
            values.put(MediaStore.Downloads.IS_PENDING, 0);
            // Clearing IS_PENDING publishes the entry; the returned value is a display path, not a
            // file path.
            resolver.update(insert, values, null, null);
            return "Downloads/" + fileName;
        }

        File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The result of mkdirs is not checked; a missing folder shows up as a failure in the copy.
        directory.mkdirs();

        File target = new File(directory, fileName);
        // On older releases an existing name is tried again with a counter that starts at 1 and
        // rises until the file does not exist. The counter goes before the extension, if any.
        int dot = fileName.lastIndexOf('.');
        // Without a dot the counter is appended at the end, so "notes" becomes "notes (1)".
        if (dot < 0) dot = fileName.length();
        int copy = 1;
        while (target.exists()) {
            // E.g. "report.pdf" tries "report (1).pdf", then "report (2).pdf", until a name is
            // free.
            target = new File(directory, fileName.substring(0, dot) + " (" + copy + ")" + fileName.substring(dot));
            copy++;
        }

        FileUtils.copyTo(source, target);
        return target.getAbsolutePath();
    }

    public Map getNetworkInfo() {
        Context context = this.context;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm.getActiveNetwork();
        NetworkCapabilities nc = (network != null) ? cm.getNetworkCapabilities(network) : null;
        LinkProperties lp = (network != null) ? cm.getLinkProperties(network) : null;

        // With no active network the map holds only connected=false and type "unknown".
        if (network == null) {
            return Maps.mapOf(
                    new w51("connected", false),
                    new w51("type", "unknown")
            );
        }

        // VPN is checked first, so a VPN running over Wi-Fi is reported as "vpn" and the Wi-Fi
        // details below are not added.
        String type = (nc == null) ? "unknown"
                : nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ? "vpn"
                : nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ? "wifi"
                : nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ? "cellular"
                : nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ? "ethernet"
                : "other";

        Iterable allAddr = Collections.emptyList();
        if (lp != null && lp.getLinkAddresses() != null) {
            List<LinkAddress> linkAddresses = lp.getLinkAddresses();
            ArrayList addresses = new ArrayList(linkAddresses.size());
            for (LinkAddress linkAddress : linkAddresses) {
                addresses.add(linkAddress.getAddress());
            }
            allAddr = addresses;
        }

        // IPv4 gateway of the default route
        String gateway = null;
        if (lp != null && lp.getRoutes() != null) {
            RouteInfo r2 = null;
            for (RouteInfo route : lp.getRoutes()) {
                // Takes the first default route whose gateway is IPv4; IPv6 default routes are
                // passed over.
                if (route.isDefaultRoute() && route.getGateway() instanceof Inet4Address) {
                    r2 = route;
                    break;
                }
            }
            gateway = (r2 == null) ? null : (r2.getGateway() == null) ? null : r2.getGateway().getHostAddress();
            // An all-zero gateway is treated as no gateway.
            if (gateway != null && gateway.equals("0.0.0.0")) gateway = null;
        }

        Iterable dns = Collections.emptyList();
        if (lp != null && lp.getDnsServers() != null) {
            ArrayList servers = new ArrayList();
            for (InetAddress server : lp.getDnsServers()) {
                String host = server.getHostAddress();
                // Strings.withoutScope is applied to each DNS address before it is added, and a
                // null host address is skipped.
                String cleaned = (host == null) ? null : Strings.withoutScope(host);
                if (cleaned != null) servers.add(cleaned);
            }
            dns = servers;
        }

        // getPrivateDnsServerName exists only from API 28; before that privateDns is null.
        String pDns = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && lp != null)
                ? lp.getPrivateDnsServerName() : null;

        Boolean validated = (nc != null)
                ? Boolean.valueOf(nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) : null;

        boolean metered = cm.isActiveNetworkMetered();
        // Reaching this point means an active network exists.
        boolean connected = true;

        ArrayList ipv4 = new ArrayList();
        for (Object addr : allAddr) {
            if (addr instanceof Inet4Address) {
                String host = ((Inet4Address) addr).getHostAddress();
                if (host != null) ipv4.add(host);
            }
        }
        ArrayList ipv6 = new ArrayList();
        for (Object addr : allAddr) {
            // Link-local IPv6 addresses are left out of the list.
            if (addr instanceof Inet6Address && !((Inet6Address) addr).isLinkLocalAddress()) {
                String host = ((Inet6Address) addr).getHostAddress();
                String cleaned = (host == null) ? null : Strings.withoutScope(host);
                if (cleaned != null) ipv6.add(cleaned);
            }
        }

        w51 connectedPair = new w51("connected", connected);
        w51 typePair = new w51("type", type);
        String interfaceName = (lp == null) ? null : lp.getInterfaceName();
        w51 interfacePair = new w51("interfaceName", interfaceName);
        w51 ipv4Pair = new w51("ipv4", ipv4);
        w51 ipv6Pair = new w51("ipv6", ipv6);
        w51 gatewayPair = new w51("gateway", gateway);
        w51 dnsPair = new w51("dns", dns);
        w51 pDnsPair = new w51("privateDns", pDns);
        w51 validatedPair = new w51("validated", validated);
        w51 meteredPair = new w51("metered", metered);

        w51[] pairs = {connectedPair, typePair, interfacePair, ipv4Pair, ipv6Pair, gatewayPair, dnsPair, pDnsPair, validatedPair, meteredPair};
        // A LinkedHashMap keeps the keys in the order of the pairs array, with the Wi-Fi keys
        // added after them.
        Map map = new LinkedHashMap(Maps.capacity(10));
        for (w51 pair : pairs) {
            map.put(pair.o, pair.p);
        }

        if (type.equals("wifi")) {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm.getConnectionInfo();
            Map wifiInfo;
            if (info == null) {
                wifiInfo = Collections.emptyMap();
            } else {
                String ssid = info.getSSID();
                String cleanSsid = (ssid == null) ? null : Strings.unquote(ssid);
                // Quotes are removed first; a blank SSID or the literal "<unknown ssid>" is stored
                // as null.
                if (cleanSsid != null && (Strings.isBlank(cleanSsid) || cleanSsid.equals("<unknown ssid>"))) {
                    cleanSsid = null;
                }
                String bssid = info.getBSSID();
                // This fixed address is stored as null, the same as having no BSSID.
                if (bssid != null && bssid.equals("02:00:00:00:00:00")) {
                    bssid = null;
                }
                wifiInfo = Maps.mapOf(
                        new w51("ssid", cleanSsid),
                        new w51("bssid", bssid),
                        new w51("rssi", info.getRssi()),
                        new w51("linkSpeedMbps", info.getLinkSpeed()),
                        new w51("frequencyMhz", info.getFrequency()),
                        new w51("wifiStandard", Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Integer.valueOf(info.getWifiStandard()) : null)
                );
            }
            map.putAll(wifiInfo);
        }

        return map;
    }

    @Override
    public void load(LoadCallback callback) {
        PriorityThreadFactory threadFactory = new PriorityThreadFactory(0, "EmojiCompatInitializer");
        // No core threads and at most one worker, kept alive 15 s when idle; the unbounded deque
        // queues any further tasks.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque(), threadFactory);
        // Lets an idle thread end after the keep-alive, so the executor holds no thread once the
        // task is done.
        executor.allowCoreThreadTimeOut(true);
        // The task also gets the executor, so it can use it after the loading work is done.
        executor.execute(new DeviceInfoLoadTask(this, callback, executor));
    }
}
