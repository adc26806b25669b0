/*
 * Replays the Android build steps for a Maven build, in a fixed order where each step reads what
 * an earlier one wrote. Each AAR is unpacked, its jars are spread into target/classes, and its
 * resources are patched for aapt v1. Then the manifests are merged, the data binding processor
 * rewrites the app layouts and generates binding classes, and aapt links everything into R sources
 * and resources.ap_. Last, a properties file points Robolectric at those outputs.
 */
import android.databinding.tool.BaseDataBinder;
import android.databinding.tool.DataBindingBuilder;
import android.databinding.tool.LayoutXmlProcessor;
import android.databinding.tool.store.LayoutInfoInput;
import com.android.manifmerger.Merger;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The Android steps that Gradle would run, for Maven: unpacks the AARs (their classes go to
 * target/classes), merges the manifest, runs the data binding layout processor, links the
 * resources with aapt (every R class and resources.ap_) and writes Robolectric's test config.
 * Arguments: the project folder, the package, the framework resources for aapt.
 */
public class AndroidBuild {
    /**
     * Set once at the start of main; target is base/target, and every file the build writes goes
     * under it.
     */
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]);
        String pkg = args[1];
        target = base.resolve("target");
        Path classes = Files.createDirectories(target.resolve("classes"));
        List<Path> aars;
        // Sorting fixes the order of unpacking, merging and aapt's -S list; with REPLACE_EXISTING
        // in unzip, a class found in two AARs ends up as the copy from the later file name.
        try (Stream<Path> s = Files.list(target.resolve("aars"))) {
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        List<String> manifests = new ArrayList<>(), resDirs = new ArrayList<>(), packages = new ArrayList<>();
        Set<String> usedIds = new TreeSet<>();
        for (Path aar : aars) {
            // For example, target/aars/foo-1.0.aar unpacks to target/aar/foo-1.0.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = target.resolve("aar").resolve(name);
            unzip(aar, dir);
            for (Path jar : jarsOf(dir)) unzip(jar, classes);
            Path manifest = dir.resolve("AndroidManifest.xml");
            manifests.add(manifest.toString());
            // Only the first package attribute counts; duplicates and the app's own package are
            // skipped, so each name goes once into --extra-packages, which makes aapt write an R
            // class for it too.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
            if (m.find() && !packages.contains(m.group(1)) && !m.group(1).equals(pkg)) packages.add(m.group(1));
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) {
                resDirs.add(res.toString());
                patchLibraryRes(res, usedIds);
            }
        }
        // aapt v1 wants every @id/x declared before it is used; the newer libraries leave that to aapt2.
        Path extraIds = Files.createDirectories(target.resolve("aar/extra-ids/res/values"));
        Files.writeString(extraIds.resolve("ids.xml"), "<resources>\n" + usedIds.stream()
                .map(id -> "  <item type=\"id\" name=\"" + id + "\"/>\n").collect(Collectors.joining()) + "</resources>\n");
        // The parent of extra-ids/res/values is the res folder that -S expects.
        resDirs.add(extraIds.getParent().toString());

        Path merged = Files.createDirectories(target.resolve("merged")).resolve("AndroidManifest.xml");
        // The ${applicationId} placeholder becomes the package; a non-zero result stops the build
        // before data binding or aapt run.
        int merge = new Merger().process(new String[] {"--main", base.resolve("src/main/AndroidManifest.xml").toString(),
                "--libs", String.join(File.pathSeparator, manifests),
                "--placeholder", "applicationId=" + pkg, "--out", merged.toString()});
        if (merge != 0) throw new IllegalStateException("manifest merger failed: " + merge);

        // Data binding: strips the <layout> files for aapt and writes the XxxBinding classes.
        Path dbRes = target.resolve("databinding/res"), info = target.resolve("databinding/layout-info");
        Path log = Files.createDirectories(target.resolve("databinding/class-log"));
        Path incrementalLog = Files.createDirectories(target.resolve("databinding/incremental-log"));
        DataBindingBuilder.GradleFileWriter writer =
                new DataBindingBuilder.GradleFileWriter(target.resolve("generated-sources/databinding").toString());
        // These three calls must run in order: processResources writes the processed layouts to
        // dbRes, the layout info files come from that pass, and BaseDataBinder reads them.
        LayoutXmlProcessor processor = new LayoutXmlProcessor(pkg, writer, f -> f, true);
        processor.processResources(new LayoutXmlProcessor.ResourceInput(false,
                base.resolve("src/main/res").toFile(), dbRes.toFile()), false, true);
        processor.writeLayoutInfoFiles(info.toFile());
        new BaseDataBinder(new LayoutInfoInput(new LayoutInfoInput.Args(List.of(), List.of(), info.toFile(), List.of(),
                log.toFile(), incrementalLog.toFile(), pkg, false, null, true, false, true)), null).generateAll(writer);

        Path assets = Files.createDirectories(target.resolve("merged/assets"));
        // -m makes package folders under -J, --non-constant-id makes the R fields non-final, and
        // -I adds the framework resources given as the third argument; the app's resources come
        // from dbRes, not src/main/res.
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--non-constant-id",
                "-M", merged.toString(), "-I", args[2], "-S", dbRes.toString()));
        // aapt takes the first match from left to right, so dbRes wins over the library dirs;
        // --auto-add-overlay lets later dirs add resources the earlier ones lack.
        for (String res : resDirs) { aapt.add("-S"); aapt.add(res); }
        aapt.addAll(List.of("--extra-packages", String.join(":", packages),
                "-J", Files.createDirectories(target.resolve("generated-sources/r")).toString(),
                "-F", target.resolve("resources.ap_").toString()));
        Process p = new ProcessBuilder(aapt).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // Robolectric reads com/android/tools/test_config.properties from the test classpath,
        // which includes test-classes.
        Path config = Files.createDirectories(target.resolve("test-classes/com/android/tools"));
        Files.writeString(config.resolve("test_config.properties"),
                "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_merged_manifest=" + merged + "\n"
                + "android_merged_assets=" + assets + "\n"
                + "android_custom_package=" + pkg + "\n");
    }

    /**
     * A missing classes.jar or libs folder just yields fewer jars; the jars in libs are not
     * sorted.
     */
    static List<Path> jarsOf(Path dir) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs")))
            try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
        return jars;
    }

    /** Three text patches that aapt v1 needs in the library resources. */
    static void patchLibraryRes(Path res, Set<String> usedIds) throws IOException {
        // Matches @id/title but not @+id/title or @android:id/title, because neither has @
        // directly before id/.
        Pattern used = Pattern.compile("@id/([A-Za-z0-9_]+)");
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList()); }
        for (Path f : files) {
            String text = Files.readString(f), was = text;
            // For example, <id name="x"/> becomes <item type="id" name="x"/>.
            text = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            // Drops the format of framework attributes in either attribute order: <attr
            // name="android:text" format="string"/> and <attr format="string"
            // name="android:text"/> both become <attr name="android:text"/>.
            text = text.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                    .replaceAll("<attr format=\"[^\"]*\" (name=\"android:)", "<attr $1");
            // Only changed files are rewritten, and ids are collected from the patched text.
            if (!text.equals(was)) Files.writeString(f, text);
            Matcher m = used.matcher(text);
            while (m.find()) usedIds.add(m.group(1));
        }
    }

    static void unzip(Path zip, Path dest) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = dest.resolve(e.getName()).normalize();
                // An entry whose normalised path leaves dest, such as ../x, is skipped.
                if (!out.startsWith(dest)) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                // ZipInputStream reports end of stream at the end of the current entry, so the
                // copy takes just that entry.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
