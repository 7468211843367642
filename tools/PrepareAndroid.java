/*
 * Prepares Android libraries for a plain JVM build: each .aar in the two input folders may first
 * be converted with Jetifier, is then unpacked, and its jars are merged into the main or test
 * class folder. main drives the run, calling jetify, unzip and copyFixed for each archive while
 * filling three lists (fixed res folders, asset folders, manifest packages). Those lists feed the
 * single aapt command, so aapt can only run after the loop has finished. The properties file
 * written last points at the manifest and the APK that aapt produced.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Build step run by the pom (maven-antrun-plugin) before compiling: puts the AAR libraries on the
 * class path and builds the resources with Debian's aapt.
 * <ol>
 * <li>converts the AARs named in -Djetify (built on the old support library) to AndroidX with
 * Jetifier;</li>
 * <li>unpacks every AAR's classes into the classes folder (test AARs into the test classes folder);</li>
 * <li>copies each AAR's res/ with the three fixes aapt needs, then runs aapt once over the app's
 * res and all of them, writing R.java for the app and every library package, and the resource APK
 * that Robolectric loads through com/android/tools/test_config.properties.</li>
 * </ol>
 * Arguments: aarDir testAarDir jetifyNames(comma) targetDir baseDir
 */
public class PrepareAndroid {

    /**
     * Expects the five arguments in the order given above; with fewer, the array access throws.
     */
    public static void main(String[] args) throws Exception {
        File aarDir = new File(args[0]);
        File testAarDir = new File(args[1]);
        List<String> jetify = Arrays.asList(args[2].split(","));
        File target = new File(args[3]);
        File base = new File(args[4]);
        File classes = new File(target, "classes");
        File testClasses = new File(target, "test-classes");
        File libres = new File(target, "libres");
        List<String> packages = new ArrayList<>();
        List<String> resDirs = new ArrayList<>();
        List<String> assetDirs = new ArrayList<>();

        // Only archives from aarDir add assets, resources and packages; test AARs only add classes
        // to test-classes.
        for (File dir : new File[]{aarDir, testAarDir}) {
            File[] aars = dir.listFiles((d, n) -> n.endsWith(".aar"));
            // listFiles returns null when the folder is missing, so an absent folder is skipped.
            if (aars == null) continue;
            // listFiles has no fixed order; sorting keeps the -S order and the overwrite order of
            // classes the same on every run.
            Arrays.sort(aars);
            for (File aar : aars) {
                // Strips the four-character .aar suffix, e.g. foo-1.0.aar gives foo-1.0, used both
                // as the jetify key and as the folder name.
                String name = aar.getName().substring(0, aar.getName().length() - 4);
                if (jetify.contains(name)) aar = jetify(aar, new File(target, "jetified/" + aar.getName()));
                File out = new File(target, "aar/" + name);
                unzip(aar, out);
                File jar = new File(out, "classes.jar");
                // A later archive overwrites classes at the same path, because unzip replaces
                // existing files.
                if (jar.isFile()) unzip(jar, dir == aarDir ? classes : testClasses);
                File[] libs = new File(out, "libs").listFiles((d, n) -> n.endsWith(".jar"));
                if (libs != null) for (File lib : libs) unzip(lib, dir == aarDir ? classes : testClasses);
                if (dir == aarDir && new File(out, "assets").isDirectory()) assetDirs.add(new File(out, "assets").getPath());
                File res = new File(out, "res");
                String[] content = res.list();
                // An AAR whose res is missing or empty is left out of aapt, and its package gets
                // no R class.
                if (dir == aarDir && content != null && content.length > 0) {
                    File fixed = new File(libres, name + "/res");
                    copyFixed(res.toPath(), fixed.toPath());
                    resDirs.add(fixed.getPath());
                    // Only the first package attribute is used, and a repeated package is dropped
                    // so --extra-packages names it once; a missing manifest throws.
                    String manifest = new String(Files.readAllBytes(new File(out, "AndroidManifest.xml").toPath()), StandardCharsets.UTF_8);
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                    if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
                }
            }
        }

        File gen = new File(target, "generated-sources/r");
        gen.mkdirs();
        File apk = new File(target, "resources.apk");
        File manifest = new File(base, "src/main/AndroidManifest.xml");
        // aapt lets the first -S folder win on a clash, so the app's res, given first, overrides
        // library res; --auto-add-overlay lets later folders add new resources.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.getPath(), "-S", new File(base, "src/main/res").getPath()));
        for (String res : resDirs) Collections.addAll(cmd, "-S", res);
        for (String assets : assetDirs) Collections.addAll(cmd, "-A", assets);
        Collections.addAll(cmd, "-I", "/usr/share/android-framework-res/framework-res.apk", "-J", gen.getPath(),
                "--extra-packages", String.join(":", packages), "-F", apk.getPath());
        // inheritIO sends aapt's output to the build log; a non-zero exit stops the build.
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // Absolute paths keep the properties valid whatever working directory the tests use.
        File config = new File(testClasses, "com/android/tools/test_config.properties");
        config.getParentFile().mkdirs();
        Files.write(config.toPath(), ("android_merged_manifest=" + manifest.getAbsolutePath() + "\n"
                + "android_resource_apk=" + apk.getAbsolutePath() + "\n"
                + "android_custom_package=com.welvalor.somfy\n").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Runs Jetifier with its default config on one input/output pair, and returns the input if no
     * output file was written.
     */
    private static File jetify(File in, File out) {
        out.getParentFile().mkdirs();
        Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null)
                .transform2(Collections.singleton(new FileMapping(in, out)), false, false);
        return out.isFile() ? out : in;
    }

    /**
     * Copies each file entry to the same relative path under dest, creating parent folders;
     * directory entries are skipped.
     */
    private static void unzip(File zip, File dest) throws IOException {
        try (ZipFile file = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = file.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // && binds tighter than ||, so an entry is skipped if it is a directory, or if it
                // is under META-INF but not under META-INF/services.
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")
                        && !entry.getName().startsWith("META-INF/services/")) continue;
                File to = new File(dest, entry.getName());
                to.getParentFile().mkdirs();
                try (InputStream in = file.getInputStream(entry)) {
                    Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** aapt refuses three forms that AAPT2 takes: they are rewritten on the copy. */
    private static void copyFixed(Path from, Path to) throws IOException {
        // Paths are gathered first so the walk stream is closed before any writing.
        List<Path> files = new ArrayList<>();
        try (var walk = Files.walk(from)) {
            walk.filter(Files::isRegularFile).forEach(files::add);
        }
        for (Path file : files) {
            Path dest = to.resolve(from.relativize(file).toString());
            Files.createDirectories(dest.getParent());
            // Folder names carry qualifiers, such as values-v21 or layout-land, so startsWith is
            // used below.
            String folder = file.getParent().getFileName().toString();
            // Non-XML files, such as images, are copied byte for byte.
            if (!file.toString().endsWith(".xml")) {
                Files.copy(file, dest, StandardCopyOption.REPLACE_EXISTING);
                continue;
            }
            String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
            if (folder.startsWith("values")) {
                // Rewrites <id name="x"/> as <item type="id" name="x"/>.
                text = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                // Finds attr tags that name an android: attribute and removes their format, e.g.
                // <attr name="android:text" format="string"> becomes <attr name="android:text">.
                Matcher m = Pattern.compile("<attr ([^>]*name=\"android:[^\"]+\"[^>]*)>").matcher(text);
                StringBuffer sb = new StringBuffer();
                while (m.find()) {
                    // quoteReplacement stops $ or a backslash in the tag text from being read as a
                    // group reference.
                    m.appendReplacement(sb, Matcher.quoteReplacement("<attr " + m.group(1).replaceAll("\\s*format=\"[^\"]*\"", "") + ">"));
                }
                m.appendTail(sb);
                text = sb.toString();
            } else if (folder.startsWith("layout")) {
                // In layouts each "@id/ reference becomes "@+id/, so the id is declared where it
                // is used.
                text = text.replace("\"@id/", "\"@+id/");
            }
            // Every XML file is written back as UTF-8, even when no pattern matched.
            Files.write(dest, text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
