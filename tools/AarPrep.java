/*
 * Prepares Android library archives and resources for a plain JVM build and test run. main clears
 * earlier output, unpacks each main archive's jars into the class folder and copies its resources,
 * and unpacks test-only archives into the test class folder. It then patches the manifest and runs
 * aapt once over the app folder plus each library folder. aapt's R.txt feeds writeLibraryRs, and
 * the resulting paths go into a properties file under the test classes. The copied XML passes
 * through copyRes and rewriteValues first, and all folder reads go through list so their order is
 * fixed.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven (JDK single-file launch): unpacks the AAR dependencies onto the class
 * path, compiles the app's and the libraries' resources with Debian's aapt, and writes the R
 * classes of the app and of each library, plus Robolectric's test_config.properties.
 */
public class AarPrep {
    /**
     * Group 1 is the id name; the tag may be self-closed or written with an empty closing tag.
     */
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
    static final Pattern STYLEABLE = Pattern.compile("(?s)<declare-styleable[^>]*>.*?</declare-styleable>");
    static final Pattern ATTR = Pattern.compile("<attr\\b([^>]*?)(/>|>)");
    static final Pattern NAME = Pattern.compile("name=\"([^\"]+)\"");
    static final Pattern FRACTION = Pattern.compile("<dimen\\s+name=\"([^\"]+)\">([^<]*%)</dimen>");
    /**
     * Matches qualifier folders ending in an API level, so "values-v31" gives 31 and
     * "drawable-v21" gives 21.
     */
    static final Pattern HIGH_API = Pattern.compile(".*-v(\\d+)$");

    public static void main(String[] a) throws Exception {
        Map<String, String> arg = new HashMap<>();
        // Every argument must be key=value, split at the first '='; an argument with no '=' makes
        // substring throw, and a required key left out makes Paths.get receive null.
        for (String s : a) arg.put(s.substring(0, s.indexOf('=')), s.substring(s.indexOf('=') + 1));
        Path out = Paths.get(arg.get("out"));
        Path classes = Paths.get(arg.get("classes"));
        Path testClasses = Paths.get(arg.get("test-classes"));
        Path gen = Paths.get(arg.get("gen"));
        // The unpack and resource folders are emptied first so files from archives dropped since
        // the last run do not linger.
        deleteTree(out.resolve("aars"));
        deleteTree(out.resolve("aars-test"));
        deleteTree(out.resolve("res"));
        Files.createDirectories(gen);

        List<Path> mainAars = list(Paths.get(arg.get("aars")));
        Set<String> mainNames = new LinkedHashSet<>();
        List<String> resDirs = new ArrayList<>();
        // The app's own resources always come first in resDirs, ahead of every library folder.
        copyRes(Paths.get(arg.get("res")), out.resolve("res/_app"));
        resDirs.add(out.resolve("res/_app").toString());
        for (Path aar : mainAars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            mainNames.add(name);
            Path dir = out.resolve("aars").resolve(name);
            unzip(Files.newInputStream(aar), dir);
            unpackJars(dir, classes);
            Path res = dir.resolve("res");
            // Libraries with no res folder, or an empty one, get no -S entry and so add nothing to
            // aapt's input.
            if (Files.isDirectory(res) && list(res).size() > 0) {
                copyRes(res, out.resolve("res").resolve(name));
                resDirs.add(out.resolve("res").resolve(name).toString());
            }
        }
        for (Path aar : list(Paths.get(arg.get("test-aars")))) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            // A test archive already unpacked for main is skipped so its classes appear only once;
            // test archives never add resources.
            if (mainNames.contains(name)) continue;
            Path dir = out.resolve("aars-test").resolve(name);
            unzip(Files.newInputStream(aar), dir);
            unpackJars(dir, testClasses);
        }

        String manifest = Files.readString(Paths.get(arg.get("manifest")));
        if (!manifest.contains("package=")) {
            // Inserted only when the manifest has no package attribute, so aapt and the generated
            // R classes get the package passed on the command line.
            manifest = manifest.replaceFirst("<manifest", "<manifest package=\"" + arg.get("package") + "\"");
        }
        if (!manifest.contains("<uses-sdk")) {
            // The uses-sdk element is placed right after the opening manifest tag, captured as $1.
            manifest = manifest.replaceFirst("(<manifest[^>]*>)", "$1\n    <uses-sdk android:minSdkVersion=\""
                    + arg.get("min-sdk") + "\" android:targetSdkVersion=\"" + arg.get("target-sdk") + "\"/>");
        }
        Path outManifest = out.resolve("AndroidManifest.xml");
        Files.writeString(outManifest, manifest);

        // -m puts R.java in package folders under gen, -F writes resources.ap_, and
        // --output-text-symbols writes the R.txt in out that writeLibraryRs reads next.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", outManifest.toString(), "-I", arg.get("android-jar"),
                "-F", out.resolve("resources.ap_").toString(), "-J", gen.toString(),
                "--output-text-symbols", out.toString()));
        for (String r : resDirs) {
            cmd.add("-S");
            cmd.add(r);
        }
        if (Files.isDirectory(Paths.get(arg.get("assets")))) {
            cmd.add("-A");
            cmd.add(arg.get("assets"));
        }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // aapt's output goes to this process's console; a nonzero exit stops the build before any
        // R class or config file is written.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        writeLibraryRs(out, gen, mainNames, arg.get("package"));

        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + outManifest.toAbsolutePath() + "\n"
                + "android_resource_apk=" + out.resolve("resources.ap_").toAbsolutePath() + "\n"
                + "android_custom_package=" + arg.get("package") + "\n");
    }

    /** One R class per library package, holding that library's symbols with the final values. */
    static void writeLibraryRs(Path out, Path gen, Set<String> names, String appPackage) throws IOException {
        // Each R.txt line has the form "int id title 0x7f0a0001"; it is keyed as "id title" and
        // maps to "0x7f0a0001". Splitting into at most four parts keeps an int[] value, whose
        // elements contain spaces, whole.
        Map<String, String> finalValues = new HashMap<>();
        for (String line : Files.readAllLines(out.resolve("R.txt"))) {
            String[] f = line.split(" ", 4);
            if (f.length == 4) finalValues.put(f[1] + " " + f[2], f[3]);
        }
        Map<String, Map<String, TreeMap<String, String>>> byPackage = new TreeMap<>();
        List<String> missing = new ArrayList<>();
        for (String name : names) {
            Path dir = out.resolve("aars").resolve(name);
            Path rTxt = dir.resolve("R.txt");
            // Libraries lacking an R.txt or a manifest get no R class.
            if (!Files.exists(rTxt) || !Files.exists(dir.resolve("AndroidManifest.xml"))) continue;
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
            // A library whose package equals the app's is skipped, because aapt already wrote that
            // package's R into gen.
            if (!m.find() || m.group(1).equals(appPackage)) continue;
            // Libraries sharing a package merge into one R class; for a repeated symbol the last
            // library read wins.
            Map<String, TreeMap<String, String>> types = byPackage.computeIfAbsent(m.group(1), k -> new TreeMap<>());
            for (String line : Files.readAllLines(rTxt)) {
                String[] f = line.split(" ", 4);
                if (f.length < 3) continue;
                String value = finalValues.get(f[1] + " " + f[2]);
                if (value == null) {
                    // A library symbol with no entry in the app's R.txt is left out of the class
                    // and logged as "package type name".
                    missing.add(m.group(1) + " " + f[1] + " " + f[2]);
                    continue;
                }
                // Styleable arrays keep their int[] type; every other symbol becomes an int
                // holding the app's final value.
                String decl = f[0].equals("int[]") ? "int[] " + f[2] + " = " + value : "int " + f[2] + " = " + value;
                types.computeIfAbsent(f[1], k -> new TreeMap<>()).put(f[2], decl);
            }
        }
        for (Map.Entry<String, Map<String, TreeMap<String, String>>> pkg : byPackage.entrySet()) {
            StringBuilder sb = new StringBuilder("package " + pkg.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, TreeMap<String, String>> type : pkg.getValue().entrySet()) {
                sb.append("  public static final class ").append(type.getKey()).append(" {\n");
                // The TreeMaps emit classes and fields in name order, so the generated source is
                // stable between runs.
                for (String decl : type.getValue().values()) sb.append("    public static final ").append(decl).append(";\n");
                sb.append("  }\n");
            }
            sb.append("}\n");
            Path file = gen.resolve(pkg.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, sb.toString());
        }
        // Written even when empty, so the file always reflects the latest run.
        Files.write(out.resolve("missing-r-symbols.txt"), missing);
    }

    /** Copies a res folder, rewriting what aapt v1 rejects; folders for APIs above 29 are skipped. */
    static void copyRes(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) return;
        for (Path dir : list(from)) {
            Matcher api = HIGH_API.matcher(dir.getFileName().toString());
            // Folders for API levels above 29 are dropped entirely, while unversioned folders and
            // those at 29 or below pass through.
            if (api.matches() && Integer.parseInt(api.group(1)) > 29) continue;
            boolean values = dir.getFileName().toString().startsWith("values");
            for (Path file : list(dir)) {
                Path target = to.resolve(dir.getFileName().toString()).resolve(file.getFileName().toString());
                Files.createDirectories(target.getParent());
                if (!file.toString().endsWith(".xml")) {
                    // Files that are not XML, such as images, are copied byte for byte.
                    Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                    continue;
                }
                String xml = Files.readString(file, StandardCharsets.UTF_8);
                // Outside values folders, every "@id/ reference becomes "@+id/, so an id is
                // created even where no layout or values file declares it.
                xml = values ? rewriteValues(xml) : xml.replace("\"@id/", "\"@+id/");
                Files.writeString(target, xml, StandardCharsets.UTF_8);
            }
        }
    }

    static String rewriteValues(String xml) {
        // Turns <id name="x"/> into <item type="id" name="x"/>, and a dimen whose text ends in %,
        // such as 50%, into a fraction-format item.
        xml = ID_TAG.matcher(xml).replaceAll("<item type=\"id\" name=\"$1\"/>");
        xml = FRACTION.matcher(xml).replaceAll("<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
        Matcher styleable = STYLEABLE.matcher(xml);
        StringBuilder sb = new StringBuilder();
        // Each declare-styleable block is rebuilt on its own; duplicate checks never cross block
        // boundaries.
        while (styleable.find()) {
            Set<String> seen = new LinkedHashSet<>();
            String block = styleable.group();
            Matcher attr = ATTR.matcher(block);
            StringBuilder inner = new StringBuilder();
            while (attr.find()) {
                Matcher nameMatch = NAME.matcher(attr.group(1));
                String name = nameMatch.find() ? nameMatch.group(1) : "";
                boolean selfClosing = attr.group(2).equals("/>");
                String replacement;
                // A repeated self-closing attr in the same block is removed, so a second <attr
                // name="a" format="color"/> drops out and the first stays. An attr with no name
                // attribute counts as the name "", so only the first such attr stays.
                if (selfClosing && !seen.add(name)) {
                    replacement = "";
                } else if (selfClosing && name.startsWith("android:")) {
                    // A self-closing attr that references the framework keeps its name but loses
                    // its format attribute.
                    replacement = "<attr" + attr.group(1).replaceAll("\\s*format=\"[^\"]*\"", "") + "/>";
                } else {
                    // Attrs with a body are always kept, but their names are recorded, so later
                    // self-closing copies are dropped.
                    seen.add(name);
                    replacement = attr.group();
                }
                // quoteReplacement keeps any $ or \ in the XML from being read as group
                // references.
                attr.appendReplacement(inner, Matcher.quoteReplacement(replacement));
            }
            attr.appendTail(inner);
            styleable.appendReplacement(sb, Matcher.quoteReplacement(inner.toString()));
        }
        styleable.appendTail(sb);
        return sb.toString();
    }

    static void unpackJars(Path aarDir, Path classes) throws IOException {
        List<Path> jars = new ArrayList<>();
        // The library's classes.jar and every jar under libs are extracted into the same folder; a
        // class present in several jars ends up as the last one written.
        if (Files.exists(aarDir.resolve("classes.jar"))) jars.add(aarDir.resolve("classes.jar"));
        if (Files.isDirectory(aarDir.resolve("libs"))) {
            for (Path jar : list(aarDir.resolve("libs"))) if (jar.toString().endsWith(".jar")) jars.add(jar);
        }
        for (Path jar : jars) unzip(Files.newInputStream(jar), classes);
    }

    static void unzip(InputStream in, Path to) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                // Directory entries and manifest or signature files directly under META-INF are
                // skipped; folders are created on demand for each file.
                if (e.isDirectory() || e.getName().matches("META-INF/[^/]*\\.(SF|RSA|DSA|MF)")) continue;
                Path target = to.resolve(e.getName()).normalize();
                // An entry whose normalized path would fall outside the target folder is skipped.
                if (!target.startsWith(to)) continue;
                Files.createDirectories(target.getParent());
                // Files.copy reads only the current entry, because the zip stream reports end of
                // data at each entry boundary.
                Files.copy(zip, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static List<Path> list(Path dir) throws IOException {
        // A missing folder yields an empty list, so optional inputs like test-aars need no
        // separate check; results are sorted for a fixed order.
        if (!Files.isDirectory(dir)) return new ArrayList<>();
        try (Stream<Path> s = Files.list(dir)) {
            return new ArrayList<>(s.sorted().toList());
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse path order puts children before parents, so out/res/_app is deleted before
            // out/res and each folder is empty when it is deleted.
            for (Path p : s.sorted((x, y) -> y.compareTo(x)).toList()) Files.delete(p);
        }
    }
}
