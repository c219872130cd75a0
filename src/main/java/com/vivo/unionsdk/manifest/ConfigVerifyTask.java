/*
 * Checks an app's installed manifest against an expected configuration and fails loudly when they
 * differ. doTask reads an asset into memory, has ManifestParser build an ExpectedConfig from it
 * and has PackageInfoLoader load the app's actual ManifestData. It then runs the component,
 * service, meta-data, outward-build and resource checks in sequence. Every check appends a message
 * to the shared problems list. In the finally block reportProblems logs those messages and throws
 * IllegalArgumentException if there are any. The list is never cleared, so running doTask twice on
 * one instance reports the first run's messages again.
 */
package com.vivo.unionsdk.manifest;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.ManifestData;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.MiitHelper;
import com.vivo.unionsdk.utils.SafetyTask;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigVerifyTask extends SafetyTask {


    /**
     * Holds the application-level context taken in the constructor; getAssets, getResources and
     * getPackageName are all called on it.
     */
    private Context context;
    /**
     * Shared accumulator filled by every check during doTask and read once by reportProblems;
     * entries are a decoded prefix text followed by the offending name.
     */
    private ArrayList<String> problems = new ArrayList<>();

    public ConfigVerifyTask(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Runs from doTask's finally block, so it also runs after every early return; an exception
     * thrown here replaces any exception still propagating from the try body.
     */
    private void reportProblems() {
        StringBuilder proNames = new StringBuilder();

        // Each message is followed by a decoded separator text, so the joined string also ends
        // with one separator.
        for (String name : problems) {
            proNames.append(name+StringDecoder.decodeToString(new byte[]{}, 161));
        }

        // An empty list gives an empty builder, and a fallback text is logged in its place.
        if (TextUtils.isEmpty(proNames.toString())) {
            proNames.append(StringDecryptor.decryptToString(new byte[]{}, 91));
        }

        String result =StringDecryptor.decryptToString(new byte[]{}, 92) + proNames.toString() +StringDecryptor.decryptToString(new byte[]{}, 29);
        LOG.i(StringDecoder.decodeToString(new byte[]{}, 11), result);

        // The log line is written in every case, but the exception is thrown only when at least
        // one problem was recorded.
        if (!problems.isEmpty()) {
            throw new IllegalArgumentException(StringDecryptor.decryptToString(new byte[]{}, 180)
                    + proNames.toString() + StringDecoder.decodeToString(new byte[]{}, 96));
        }


    }


    @Override
    public void doTask() {

        InputStream inputStream = null;


        try {
            try {
                // A failed open is logged here and leaves inputStream null, which the next check
                // turns into a recorded problem.
                inputStream = context.getAssets().open(StringDecoder.decodeToString(new byte[]{}, 215));
            } catch (IOException e) {
                LOG.e(StringDecryptor.decryptToString(new byte[]{}, 88), StringDecoder.decodeToString(new byte[]{}, 250), e);
            }
            if (inputStream == null) {
                problems.add(StringDecryptor.decryptToString(new byte[]{}, 228));
                return;
            }
            byte[] configureBytes = null;
            try {
                configureBytes = readStreamBytes(inputStream);
            } catch (IOException e) {
                LOG.e(StringDecryptor.decryptToString(new byte[]{}, 116),StringDecryptor.decryptToString(new byte[]{}, 169), e);
            }
            // A read failure only logs and returns, with no problem entry, so on its own it does
            // not make reportProblems throw.
            if (configureBytes == null) {
                LOG.e(StringDecryptor.decryptToString(new byte[]{}, 151), StringDecoder.decodeToString(new byte[]{}, 162));
                return;
            }
            // The parser works on an in-memory copy of the bytes, while the asset stream stays
            // open until the finally block closes it.
            ExpectedConfig expectedConfig = ManifestParser.parseIntentConfig(context, new ByteArrayInputStream(configureBytes));
            if (expectedConfig == null) {
                problems.add(StringDecryptor.decryptToString(new byte[]{}, 186));
                return;
            }
            // A null result for either side ends the run with one recorded problem, because no
            // comparison is possible without both.
            ManifestData actualData = PackageInfoLoader.loadPackageInfo(context);
            if (actualData == null) {
                problems.add(StringDecoder.decodeToString(new byte[]{}, 145));
                return;
            }

            // These checks only append to problems and never return early from doTask, so a single
            // run collects every mismatch rather than stopping at the first.
            checkComponents(expectedConfig, actualData);
            checkForbiddenServices(expectedConfig, actualData);
            checkForbiddenComponents(expectedConfig, actualData);
            checkRequiredServices(expectedConfig, actualData);
            checkMetaData(expectedConfig, actualData);

            checkOutwardConfig();

            checkResourceIds(expectedConfig);

        } finally {
            FileUtils.closeQuietly(inputStream);
            reportProblems();
        }
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns -1; for example 10000 bytes arrive
     * as 4096, 4096 and 1808. The stream is not closed here; doTask closes it.
     */
    private static byte[] readStreamBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream writer = new ByteArrayOutputStream();
        byte[] bytes = new byte[4096];
        while (true) {
            int read = inputStream.read(bytes);
            if (read == -1) {
                return writer.toByteArray();
            }
            writer.write(bytes, 0, read);
        }
    }

    /**
     * Each expected activity must exist under its name in the actual activity map. Its filters are
     * compared only when its theme matches, so a theme mismatch yields one entry and skips the
     * filter check. Forbidden activities are looked up in the same map and reported when present.
     */
    private void checkComponents(ExpectedConfig expectedConfig, ManifestData actualData) {
        ArrayList<ComponentEntry> expectedActivities = expectedConfig.getActivities();
        ArrayList<ComponentEntry> forbiddenActivities = expectedConfig.getForbiddenActivities();
        Map<String, ComponentEntry> actualActivities = actualData.getActivityMap();

        for (ComponentEntry e : expectedActivities) {
            String name = e.getName();
            ComponentEntry actual = actualActivities.get(name);
            if (actual == null) {
                problems.add(StringDecoder.decodeToString(new byte[]{}, 54)+name);
            } else {
                if (e.getTheme() != actual.getTheme()) {
                    problems.add(StringDecoder.decodeToString(new byte[]{}, 204)+ name);
                } else {
                    ArrayList<IntentFilter> expectedFilters = e.getIntentFilters();
                    ArrayList<IntentFilter> actualFilters = actual.getIntentFilters();
                    compareIntentFilters(expectedFilters, actualFilters, name);
                }
            }
        }

        for (ComponentEntry e : forbiddenActivities) {
            String name = e.getName();
            ComponentEntry actual = actualActivities.get(name);
            if (actual != null) {
                problems.add(StringDecoder.decodeToString(new byte[]{}, 93) + name);
            }
        }
    }

    // Checks that the expected meta-data entries are present and carry the expected values
    private void checkMetaData(ExpectedConfig expectedConfig, ManifestData actualData) {
        ArrayList<MetaDataInfo> expectedMetaData = expectedConfig.getMetaData();
        Bundle actualMetaData = actualData.getMetaData();
        // With no expected entries, nothing is checked, even when the app declares no meta-data at
        // all.
        if (expectedMetaData.isEmpty()) {
            return;
        }

        // A null bundle means nothing was declared, so every expected name is reported as missing.
        if (actualMetaData == null) {
            for (MetaDataInfo metaDataInfo : expectedMetaData) {
                problems.add(StringDecryptor.decryptToString(new byte[]{}, 111) + metaDataInfo.getName());
            }
            return;
        }

        for (MetaDataInfo metaDataInfo : expectedMetaData) {
            String name = metaDataInfo.getName();
            String value = metaDataInfo.getValue();
            // Bundle.getString returns null for a key whose value is not a String, so a non-string
            // meta-data value counts as missing here.
            String metaData = actualMetaData.getString(name);
            if (TextUtils.isEmpty(metaData)) {
                problems.add(StringDecryptor.decryptToString(new byte[]{}, 10) + name);
                continue;
            }
            // An empty expected value means only presence is required; otherwise the actual string
            // must match exactly.
            if (!TextUtils.isEmpty(value)) {
                if (!value.equals(metaData)) {
                    problems.add(StringDecryptor.decryptToString(new byte[]{}, 213) + name);
                }
            }
        }
    }


    /**
     * Every required service name must appear in the actual service map; a missing one is reported
     * by name.
     */
    private void checkRequiredServices(ExpectedConfig expectedConfig, ManifestData actualData) {
        ArrayList<ComponentBase> expectedServices = expectedConfig.getRequiredServices();
        Map<String, ComponentBase> actualServices = actualData.getServiceMap();

        for (ComponentBase expected : expectedServices) {
            String name = expected.getName();
            ComponentBase actual = actualServices.get(name);
            if (actual == null) {
                problems.add(StringDecryptor.decryptToString(new byte[]{}, 115) + name);
            }
        }
    }

    /**
     * Forbidden services are looked up in ManifestData's separate forbidden-service map, not in
     * the map checkRequiredServices uses.
     */
    private void checkForbiddenServices(ExpectedConfig expectedConfig, ManifestData actualData) {
        Map<String, ComponentBase> actualServices = actualData.getForbiddenServiceMap();
        ArrayList<ComponentBase> forbiddenServices = expectedConfig.getForbiddenServices();

        for (ComponentBase expected : forbiddenServices) {
            String name = expected.getName();
            ComponentBase actual = actualServices.get(name);
            if (actual != null) {
                problems.add(StringDecoder.decodeToString(new byte[]{}, 180) + name);
            }
        }
    }

    /**
     * Any forbidden name present in the actual component map is reported.
     */
    private void checkForbiddenComponents(ExpectedConfig expectedConfig, ManifestData actualData) {
        ArrayList<ComponentEntry> forbiddenComponents = expectedConfig.getForbiddenComponents();
        Map<String, ComponentEntry> actualComponents = actualData.getComponentMap();

        for (ComponentEntry componentEntry : forbiddenComponents) {
            String name = componentEntry.getName();
            ComponentEntry actual = actualComponents.get(name);
            if (actual != null) {
                problems.add(StringDecoder.decodeToString(new byte[]{}, 148)+ name);
            }
        }
    }

    /**
     * These resource names must be absent from the app's package. getIdentifier returns 0 when no
     * resource is found, so any positive id means the name exists and is reported.
     */
    private void checkResourceIds(ExpectedConfig expectedConfig) {
        ArrayList<String> drawableNames = expectedConfig.getDrawableNames();
        ArrayList<String> layoutNames = expectedConfig.getLayoutNames();
        ArrayList<String> stringNames = expectedConfig.getStringNames();

        for (String drawableName : drawableNames) {
            Resources res = context.getResources();
            String packageName = context.getPackageName();
            int resourceId = res.getIdentifier(drawableName, StringDecryptor.decryptToString(new byte[]{}, 23), packageName);
            if (resourceId > 0) {
                problems.add(StringDecryptor.decryptToString(new byte[]{}, 185)+ drawableName);
            }
        }

        for (String layoutName : layoutNames) {
            Resources res = context.getResources();
            String packageName = context.getPackageName();
            int resourceId = res.getIdentifier(layoutName, StringDecoder.decodeToString(new byte[]{}, 23), packageName);
            if (resourceId > 0) {
                problems.add(StringDecoder.decodeToString(new byte[]{}, 108)+ layoutName);
            }
        }

        for (String stringName : stringNames) {
            Resources res = context.getResources();
            String packageName = context.getPackageName();
            int resourceId = res.getIdentifier(stringName, StringDecoder.decodeToString(new byte[]{}, 0), packageName);
            if (resourceId > 0) {
                problems.add(StringDecryptor.decryptToString(new byte[]{}, 92)+stringName);
            }
        }
    }


    /**
     * Reads a JSON asset and follows three nested string fields. The value at each of the first
     * two levels is itself a JSON text that is parsed again. A problem is recorded when any level
     * is empty, or when the final field is empty or equals a specific decoded text.
     */
    private void checkOutwardConfig() {

        // Only checked for the outward build
        if (!MiitHelper.isOutward()) {
            return;
        }

        InputStream inputStream = null;

        try {
            inputStream = context.getAssets().open(StringDecryptor.decryptToString(new byte[]{}, 26));
            if (inputStream == null) {
                problems.add(StringDecoder.decodeToString(new byte[]{}, 170));
                return;
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder appConfigBuilder = new StringBuilder();
            String line = null;
            // readLine drops line terminators, so the lines are concatenated directly; JSON
            // tolerates this unless a line break sat inside a string value.
            while ((line = reader.readLine()) != null) {
                appConfigBuilder.append(line);
            }

            JSONObject appConfigObject = new JSONObject(appConfigBuilder.toString());
            String envConfigStr = JsonParser.getString(appConfigObject, StringDecoder.decodeToString(new byte[]{}, 75));
            if (!TextUtils.isEmpty(envConfigStr)) {
                JSONObject envConfigObject = new JSONObject(envConfigStr);
                String rReadNum = JsonParser.getString(envConfigObject, StringDecryptor.decryptToString(new byte[]{}, 126));
                if (!TextUtils.isEmpty(rReadNum)) {
                    JSONObject rReadNumObject = new JSONObject(rReadNum);
                    String hasRmpField = JsonParser.getString(rReadNumObject, StringDecoder.decodeToString(new byte[]{}, 46));
                    if (TextUtils.isEmpty(hasRmpField) || hasRmpField.equals(StringDecoder.decodeToString(new byte[]{}, 62))) {
                        problems.add(StringDecryptor.decryptToString(new byte[]{}, 51));
                    }
                    // Once the innermost object is reached, the method returns whether or not the
                    // field passed, which skips the shared failure entry below.
                    return;
                }
            }
            // Reached when either the outer or the middle field is empty, both of which count as
            // the same failure.
            problems.add(StringDecryptor.decryptToString(new byte[]{}, 51));
        } catch (IOException ioExp) {
            LOG.e(StringDecoder.decodeToString(new byte[]{}, 97), StringDecoder.decodeToString(new byte[]{}, 235), ioExp);
            // A problem is recorded only if the asset never opened; an IOException while reading
            // an opened stream is only logged.
            if (inputStream == null) {
                problems.add(StringDecoder.decodeToString(new byte[]{}, 243));
            }
        } catch (JSONException jsonExp) {
            // Malformed JSON is only logged and records no problem, so it does not make
            // reportProblems throw.
            LOG.e(StringDecryptor.decryptToString(new byte[]{}, 233), StringDecryptor.decryptToString(new byte[]{}, 106), jsonExp);
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }


    /** Compares the expected IntentFilters of an activity with the actual ones */
    private void compareIntentFilters(ArrayList<IntentFilter> expectedFilters, ArrayList<IntentFilter> actualFilters, String activityName) {
        // lostFilters starts as all actual filters and keeps those that no expected filter
        // overlaps. remainFilters starts as all expected filters and keeps those that overlap no
        // actual filter. Example: expected {A, B} and actual {A2}, where A overlaps A2, leaves
        // remain = {B}, which is reported.
        ArrayList<IntentFilter> lostFilters = new ArrayList<IntentFilter>();
        ArrayList<IntentFilter> remainFilters = new ArrayList<IntentFilter>();

        // afCount is the expected count and efCount the actual count.
        int afCount = expectedFilters.size();
        int efCount = actualFilters.size();

        // With no expected filters, every actual filter is left over; with no actual filters,
        // every expected filter is left over.
        if (afCount == 0) {
            lostFilters.addAll(actualFilters);
        } else if (efCount == 0) {
            remainFilters.addAll(expectedFilters);
        } else {
            remainFilters.addAll(expectedFilters);
            lostFilters.addAll(actualFilters);
            for (int i = 0; i < afCount; ++i) {
                IntentFilter ef = expectedFilters.get(i);
                boolean shouldRemove = false;
                for (int j = 0; j < efCount; ++j) {
                    IntentFilter af = actualFilters.get(j);
                    // The inner loop does not stop at the first match, so one expected filter can
                    // clear several actual filters.
                    if (filtersOverlap(ef, af)) {
                        shouldRemove = true;
                        lostFilters.remove(af);
                    }
                }
                if (shouldRemove) {
                    remainFilters.remove(ef);
                }
            }
        }

        // Leftovers on either side produce a single entry naming the activity, without saying
        // which filters differ.
        if (lostFilters.size() > 0 || remainFilters.size() > 0) {
            problems.add(StringDecoder.decodeToString(new byte[]{}, 31)+activityName);
        }
    }

    // Compares action/category/data scheme/authority/data path of two IntentFilters
    private boolean filtersOverlap(IntentFilter f1, IntentFilter f2) {
        // Parts 0 to 4 are, in order, actions, categories, data schemes, data authorities and data
        // paths; a mismatch in any one of them ends the comparison early.
        if (!filterPartOverlap(f1, f2, 0)) {
            return false;
        }
        if (!filterPartOverlap(f1, f2, 1)) {
            return false;
        }
        if (!filterPartOverlap(f1, f2, 2)) {
            return false;
        }
        if (!filterPartOverlap(f1, f2, 3)) {
            return false;
        }
        if (!filterPartOverlap(f1, f2, 4)) {
            return false;
        }
        return true;
    }

    /**
     * Requires equal counts for the chosen part, then every value in f1 must equal some value in
     * f2. Matching is not one-to-one: actions [X, X] against [X, Y] pass, because both X entries
     * find the X in f2. Authorities compare only the host and paths compare only the path string.
     * A part outside 0 to 4 leaves both counts at 0 and returns true.
     */
    private boolean filterPartOverlap(IntentFilter f1, IntentFilter f2, int part) {
        int size1 = 0;
        int size2 = 0;

        if (part == 0) {
            size1 = f1.countActions();
            size2 = f2.countActions();
        } else if (part == 1) {
            size1 = f1.countCategories();
            size2 = f2.countCategories();
        } else if (part == 2) {
            size1 = f1.countDataSchemes();
            size2 = f2.countDataSchemes();
        } else if (part == 3) {
            size1 = f1.countDataAuthorities();
            size2 = f2.countDataAuthorities();
        } else if (part == 4) {
            size1 = f1.countDataPaths();
            size2 = f2.countDataPaths();
        }

        if (size1 != size2) {
            return false;
        }

        // Order is ignored: [VIEW, MAIN] against [MAIN, VIEW] passes, because each value is
        // searched for across all of f2.
        for (int i = 0; i < size1; ++i) {
            String thisValue = null;
            String otherValue = null;

            boolean overlap = false;
            for (int j = 0; j < size2; ++j) {
                if (part == 0) {
                    thisValue = f1.getAction(i);
                    otherValue = f2.getAction(j);
                } else if (part == 1) {
                    thisValue = f1.getCategory(i);
                    otherValue = f2.getCategory(j);
                } else if (part == 2) {
                    thisValue = f1.getDataScheme(i);
                    otherValue = f2.getDataScheme(j);
                } else if (part == 3) {
                    thisValue = f1.getDataAuthority(i).getHost();
                    otherValue = f2.getDataAuthority(j).getHost();
                } else if (part == 4) {
                    thisValue = f1.getDataPath(i).getPath();
                    otherValue = f2.getDataPath(j).getPath();
                }
                if (thisValue.equals(otherValue)) {
                    overlap = true;
                }
            }
            if (!overlap) {
                return false;
            }
        }
        return true;
    }
}
