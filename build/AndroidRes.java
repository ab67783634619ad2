/*
 * Turns a folder of AAR files plus the app's manifest, res and assets into what aapt v1 and
 * Robolectric need. main runs the steps in a fixed order. It unzips the AARs and gathers macros
 * from all of them before fix rewrites any copied XML. It then builds the extension apk, runs one
 * aapt package over every res folder, and derives the AAR R classes from the R.txt that run
 * writes. Options arrive as --key value pairs in a map of lists, and work and gen are rebuilt on
 * every run; the zip, file-tree and process helpers sit at the end.
 */
import java.io.*;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Android resource step for a Maven build without the Android Gradle plugin (run with `java AndroidRes.java ...`).
 *  0. unzips every AAR (from dependency:copy-dependencies) and its classes.jar (+ libs/*.jar) into --classes,
 *  1. copies the res/ folder of every AAR but those named by --classes-only (file-name prefixes), rewriting the few constructs aapt v1 cannot read
 *     (<id>, <macro>/@macro, format on android: attrs inside styleables, <dimen>N%</dimen>, forward @id refs);
 *  2. builds a tiny "android" extension package holding the public framework resources that API 30+ added
 *     (names and ids read from android-all's android.R classes), so aapt v1 with the API 29 framework-res.apk
 *     can resolve e.g. android:lStar or @android:color/system_neutral1_600 with their real ids;
 *  3. runs aapt package: R.java for the app package and each --extra-package, a resources apk, R.txt;
 *     then an R.java per AAR package holding only the symbols of that AAR's R.txt, with the final ids (as AGP does);
 *  4. writes com/android/tools/test_config.properties for Robolectric.
 */
public class AndroidRes {
  /**
   * Captures the package attribute of the manifest tag; DOTALL and the lazy [^>]*? let the
   * attribute sit on a later line than "<manifest", as long as no '>' comes before it.
   */
  static final Pattern PKG = Pattern.compile("<manifest[^>]*?\\spackage=\"([^\"]+)\"", Pattern.DOTALL);
  /**
   * Group 1 is the macro name and group 2 its body, which is trimmed when stored; the lazy body
   * ends at the first </macro>.
   */
  static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);

  public static void main(String[] args) throws Exception {
    Map<String, List<String>> o = new HashMap<>();
    // Arguments are read in pairs, so a trailing key without a value is dropped; a repeated key
    // collects its values in order, e.g. "--res a --res b" gives res = [a, b], while req and opt
    // use only the first.
    for (int i = 0; i + 1 < args.length; i += 2) o.computeIfAbsent(args[i].replaceFirst("^--", ""), k -> new ArrayList<>()).add(args[i + 1]);
    String aapt = opt(o, "aapt", "aapt");
    // req throws IllegalArgumentException naming the missing option before any file is touched.
    Path aarDir = Path.of(req(o, "aar-dir")), work = Path.of(req(o, "work")), gen = Path.of(req(o, "gen"));
    Path manifest = Path.of(req(o, "manifest")).toAbsolutePath();
    Path framework = Path.of(req(o, "framework")), androidAll = Path.of(req(o, "android-all"));
    // Made absolute so the path written to test_config.properties and the aapt command does not
    // depend on the working directory.
    Path apk = work.resolve("resources.ap_").toAbsolutePath();
    List<String> appRes = o.getOrDefault("res", List.of()), appAssets = o.getOrDefault("assets", List.of());
    List<String> extraPkgs = new ArrayList<>();
    // Each --extra-package value may hold several colon-separated packages; blanks are skipped and
    // duplicates kept once, e.g. "a.b:c.d:a.b" adds a.b and c.d.
    for (String e : o.getOrDefault("extra-package", List.of())) for (String p : e.split(":")) if (!p.isBlank() && !extraPkgs.contains(p.trim())) extraPkgs.add(p.trim());

    // Both output folders are emptied so no file from an earlier run survives; --classes is not
    // cleared, only written over.
    deleteTree(work); deleteTree(gen);
    Files.createDirectories(work); Files.createDirectories(gen);

    // 0. unzip the AARs; their classes go to --classes (target/classes: on kotlinc's, javac's and the tests' class path)
    List<Path> aars = new ArrayList<>();
    List<Path> aarFiles;
    // Sorted so runs repeat: when two AARs hold the same class or asset path, the one later in
    // name order is written last and wins.
    try (Stream<Path> s = Files.list(aarDir)) { aarFiles = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
    Path classes = o.containsKey("classes") ? Path.of(req(o, "classes")) : null;
    for (Path aarFile : aarFiles) {
      Path d = work.resolve("aar").resolve(aarFile.getFileName().toString().replaceFirst("\\.aar$", ""));
      unzip(Files.newInputStream(aarFile), d, n -> n.equals("AndroidManifest.xml") || n.equals("R.txt") || n.equals("classes.jar") || n.startsWith("res/") || n.startsWith("assets/") || (n.startsWith("libs/") && n.endsWith(".jar")));
      if (classes != null) {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(d.resolve("classes.jar"))) jars.add(d.resolve("classes.jar"));
        if (Files.isDirectory(d.resolve("libs"))) try (Stream<Path> s = Files.list(d.resolve("libs"))) { s.forEach(jars::add); }
        // Every entry but the jar manifest goes into --classes, overwriting same-named files of
        // earlier jars.
        for (Path j : jars) unzip(Files.newInputStream(j), classes, n -> !n.equals("META-INF/MANIFEST.MF"));
      }
      aars.add(d);
    }

    // 1. AAR res folders, fixed for aapt v1
    Map<String, String> macros = new HashMap<>();
    // Macros of every AAR, --classes-only ones included, are gathered before any file is fixed, so
    // an @macro reference can resolve to another AAR's macro; a name defined twice keeps the value
    // of the AAR later in name order.
    for (Path aar : aars) forEachXml(aar.resolve("res"), f -> { if (isValues(f)) { Matcher m = MACRO.matcher(read(f)); while (m.find()) macros.put(m.group(1), m.group(2).trim()); } });
    List<Path> aarRes = new ArrayList<>();
    // Keyed by manifest package and sorted, with a list because several AARs may declare one
    // package; their R.txt files are then merged into a single R class.
    Map<String, List<Path>> aarPkgs = new TreeMap<>();
    Path assets = work.resolve("assets");
    List<String> classesOnly = o.getOrDefault("classes-only", List.of());
    for (Path aar : aars) {
      // An AAR without AndroidManifest.xml makes read throw; one whose manifest has no package
      // attribute gets no entry and so no R class.
      Matcher m = PKG.matcher(read(aar.resolve("AndroidManifest.xml")));
      if (m.find()) aarPkgs.computeIfAbsent(m.group(1), k -> new ArrayList<>()).add(aar);
      Path res = aar.resolve("res");
      // pre-AndroidX AARs: their attrs clash with AndroidX's; they keep their classes, and their R takes the AndroidX values by name
      if (classesOnly.stream().anyMatch(p -> aar.getFileName().toString().startsWith(p))) continue;
      if (Files.isDirectory(res)) {
        // One folder per AAR, each passed as its own -S, so identical file paths in two AARs do
        // not overwrite each other on disk.
        Path dst = work.resolve("aar-res").resolve(aar.getFileName());
        copyTree(res, dst, (f, text) -> fix(f, text, macros));
        aarRes.add(dst);
      }
      if (Files.isDirectory(aar.resolve("assets"))) copyTree(aar.resolve("assets"), assets, null);
    }
    // App assets are copied after all AAR assets, so an app file at the same path replaces the
    // AAR's.
    for (String a : appAssets) if (Files.isDirectory(Path.of(a))) copyTree(Path.of(a), assets, null);

    // 2. framework extension package (API 30+ public resources with their real ids)
    Path ext = buildFrameworkExtension(aapt, framework, androidAll, work.resolve("android-ext"));

    // 3. aapt package
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay", "-M", manifest.toString()));
    // Absent folders are skipped without error; app folders come before AAR folders on the command
    // line.
    for (String r : appRes) if (Files.isDirectory(Path.of(r))) { cmd.add("-S"); cmd.add(r); }
    for (Path r : aarRes) { cmd.add("-S"); cmd.add(r.toString()); }
    if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
    // Both apks are included as frameworks; the extension only supplies ids the API 29 apk lacks.
    cmd.addAll(List.of("-I", framework.toString(), "-I", ext.toString()));
    // Null when the manifest has no package attribute; the removals below then change nothing.
    String appPkg = matchOr(PKG, read(manifest), null);
    extraPkgs.remove(appPkg);
    // an AAR with res/ but without R.txt gets the full R class from aapt; one with neither gets no R class
    for (Map.Entry<String, List<Path>> e : aarPkgs.entrySet())
      if (e.getValue().stream().noneMatch(a -> Files.exists(a.resolve("R.txt"))) && e.getValue().stream().anyMatch(a -> Files.isDirectory(a.resolve("res")))
          && !extraPkgs.contains(e.getKey())) extraPkgs.add(e.getKey());
    // Removed a second time because an AAR may declare the app's own package, and the loop above
    // could add it back.
    extraPkgs.remove(appPkg);
    if (!extraPkgs.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", extraPkgs)); }
    // --output-text-symbols makes aapt write work/R.txt, which the next step reads for final ids.
    cmd.addAll(List.of("-J", gen.toString(), "-F", apk.toString(), "--output-text-symbols", work.toString()));
    // Written before aapt runs, so the exact command is on disk even when it fails.
    Files.writeString(work.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
    // run throws on a non-zero exit, so nothing below runs without a fresh R.txt.
    run(cmd, work.resolve("aapt.log"));

    // R classes of the AARs: their own symbols (R.txt), final values from the app's R.txt
    Map<String, String> finalValues = new HashMap<>();
    for (String l : Files.readAllLines(work.resolve("R.txt"))) {
      // An R.txt line "int attr foo 0x7f040001" gives key "attr foo" and value "int 0x7f040001";
      // the limit of 4 keeps an array value such as "{ 0x7f040001, 0x7f040002 }" in one piece.
      String[] f = l.split(" ", 4);
      if (f.length == 4) finalValues.put(f[1] + " " + f[2], f[0] + " " + f[3]);
    }
    int libR = 0;
    for (Map.Entry<String, List<Path>> e : aarPkgs.entrySet()) {
      String pkg = e.getKey();
      // Skipped are the app package and those aapt already wrote an R.java for, whose files would
      // otherwise be overwritten, plus packages none of whose AARs has an R.txt.
      if (pkg.equals(appPkg) || extraPkgs.contains(pkg) || e.getValue().stream().noneMatch(a -> Files.exists(a.resolve("R.txt")))) continue;
      // Sorted maps give a stable order of nested classes and fields in the written source.
      Map<String, TreeMap<String, String>> byType = new TreeMap<>();
      for (Path aar : e.getValue()) {
        if (!Files.exists(aar.resolve("R.txt"))) continue;
        for (String l : Files.readAllLines(aar.resolve("R.txt"))) {
          String[] f = l.split(" ", 4);
          if (f.length < 3) continue;
          String v = finalValues.get(f[1] + " " + f[2]);
          // a name the compiled resources lack (a pre-AndroidX AAR's) keeps its field: no resource, an empty array, its own index
          if (v == null && f.length == 4) v = f[0] + " " + (f[0].equals("int[]") ? "{ }" : f[1].equals("styleable") ? f[3] : "0");
          // When several AARs of one package name the same field, the later AAR's value stays.
          if (v != null) byType.computeIfAbsent(f[1], k -> new TreeMap<>()).put(f[2], v);
        }
      }
      writeR(gen, pkg, byType);
      libR++;
    }
    System.out.println("AndroidRes: R.java from aapt for " + appPkg + " " + extraPkgs + ", from R.txt for " + libR + " AAR packages");

    // 4. Robolectric's build-system properties
    if (o.containsKey("test-config")) {
      Path tc = Path.of(req(o, "test-config"));
      // Files.newBufferedWriter does not create missing folders.
      Files.createDirectories(tc.getParent());
      Properties p = new Properties();
      p.setProperty("android_merged_manifest", manifest.toString());
      p.setProperty("android_resource_apk", apk.toString());
      if (Files.isDirectory(assets)) p.setProperty("android_merged_assets", assets.toAbsolutePath().toString());
      // Left out when the manifest has no package attribute.
      if (appPkg != null) p.setProperty("android_custom_package", appPkg);
      try (Writer w = Files.newBufferedWriter(tc)) { p.store(w, "written by AndroidRes.java"); }
    }
    System.out.println("AndroidRes: " + aars.size() + " AARs, " + aarRes.size() + " with res/ -> " + apk);
  }

  /** Rewrites what aapt v1 cannot compile; all of it is aapt2-only syntax with a plain aapt v1 equivalent. */
  static String fix(Path f, String t, Map<String, String> macros) {
    // Files in any folder whose name starts with raw are returned unchanged.
    if (f.getParent().getFileName().toString().startsWith("raw")) return t;
    // Matches values, values-night, values-v21 and so on; every other folder takes the else
    // branch.
    if (isValues(f)) {
      // Both the self-closing and the empty-element form of <id> become a typed item, e.g. <id
      // name="a"/> turns into <item type="id" name="a"/>.
      t = t.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
      t = t.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
      // format is dropped only from android: attrs, in either attribute order, and only when
      // format and name are adjacent; attrs with the AAR's own names keep theirs.
      t = t.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
      t = t.replaceAll("<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"", "<attr name=\"$1\"");
      // Macro definitions are deleted from the copy; main collected their values beforehand.
      t = MACRO.matcher(t).replaceAll("");
      // E.g. <dimen name="w">50%</dimen> becomes <item name="w" type="dimen"
      // format="fraction">50%</item>; a dimen without a trailing % is untouched.
      t = t.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>([^<]*%)</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
    } else {
      // Outside values folders every quoted "@id/ reference becomes "@+id/, so an id used before
      // or without its declaration is created on use.
      t = t.replace("\"@id/", "\"@+id/");
    }
    // Runs for values and other files alike, after the macro bodies are removed, and only when a
    // reference is present.
    if (t.contains("@macro/")) {
      Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(t);
      StringBuilder sb = new StringBuilder();
      while (m.find()) {
        String v = macros.get(m.group(1));
        // A value that is itself "@macro/name" is followed, at most ten hops, with substring(7)
        // dropping the prefix: if a is "@macro/b" and b is "16dp", @macro/a becomes 16dp.
        for (int i = 0; v != null && v.startsWith("@macro/") && i < 10; i++) v = macros.get(v.substring(7));
        // An unknown name, or a chain ending in one, stops the build and names the file.
        if (v == null) throw new IllegalStateException("unknown macro " + m.group() + " in " + f);
        // quoteReplacement keeps $ and \ in a macro value literal instead of reading them as group
        // references.
        m.appendReplacement(sb, Matcher.quoteReplacement(v));
      }
      m.appendTail(sb); t = sb.toString();
    }
    return t;
  }

  /**
   * Writes one values file that declares each android.R resource missing from public29 with its
   * android.R id. It packages that file as an "android" apk and returns the apk's path.
   */
  static Path buildFrameworkExtension(String aapt, Path framework, Path androidAll, Path dir) throws Exception {
    Set<String> public29 = new HashSet<>();
    Path dump = dir.resolve("framework-res.dump");
    Files.createDirectories(dir.resolve("res/values"));
    // The dump goes to a file and is read back line by line below.
    run(List.of(aapt, "dump", "resources", framework.toString()), dump);
    // Matches lines such as "spec resource 0x01010000 android:attr/foo: flags=0x00000001",
    // capturing type, name and the hex flags.
    Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]{8} android:(\\w+)/(\\S+): flags=0x([0-9a-f]+)");
    try (BufferedReader r = Files.newBufferedReader(dump, StandardCharsets.ISO_8859_1)) {
      for (String l; (l = r.readLine()) != null; ) {
        Matcher m = spec.matcher(l);
        // Only entries with flag bit 0x40000000 go into public29, keyed "type/name" with dots
        // turned into underscores to match android.R field names.
        if (m.find() && (Long.parseLong(m.group(3), 16) & 0x40000000L) != 0) public29.add(m.group(1) + "/" + m.group(2).replace('.', '_'));
      }
    }
    StringBuilder x = new StringBuilder("<resources>\n");
    int n = 0;
    // With a null parent loader, android.R is loaded from the android-all jar alone, not from
    // android classes on this tool's own class path.
    try (URLClassLoader cl = new URLClassLoader(new URL[] {androidAll.toUri().toURL()}, null)) {
      for (String type : List.of("attr", "color", "dimen", "string", "style", "id", "bool", "integer", "drawable", "array")) {
        Class<?> c;
        // A type class that cannot be loaded is skipped.
        try { c = Class.forName("android.R$" + type, true, cl); } catch (Throwable e) { continue; }
        Map<Field, Integer> ids = new LinkedHashMap<>();
        Map<Integer, Integer> typeBytes = new HashMap<>();
        for (Field fl : c.getDeclaredFields()) {
          if (!Modifier.isStatic(fl.getModifiers()) || fl.getType() != int.class) continue;
          // Only static int fields count; one whose read throws is left out, and typeBytes tallies
          // fields per upper 16 bits of the id.
          try { int id = fl.getInt(null); ids.put(fl, id); typeBytes.merge(id & 0xffff0000, 1, Integer::sum); } catch (Throwable e) { }
        }
        // flag-guarded (not yet final) resources carry staging ids of another type code: skip them
        int mainType = typeBytes.entrySet().stream().max(Map.Entry.comparingByValue()).map(Map.Entry::getKey).orElse(0);
        for (Map.Entry<Field, Integer> e : ids.entrySet()) {
          Field fl = e.getKey();
          int id = e.getValue();
          // Names already in public29 stay with the API 29 apk, so the extension only adds names.
          if ((id & 0xffff0000) != mainType || public29.contains(type + "/" + fl.getName())) continue;
          // R fields use underscores where style names use dots, e.g. Theme_Foo becomes Theme.Foo.
          String name = type.equals("style") ? fl.getName().replace('_', '.') : fl.getName();
          switch (type) {
            // Each entry gets a minimal definition of its type; the attr lists every format, so no
            // value type is ruled out for it.
            case "attr": x.append("<attr name=\"").append(name).append("\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>"); break;
            case "color": x.append("<color name=\"").append(name).append("\">#ff000000</color>"); break;
            case "dimen": x.append("<dimen name=\"").append(name).append("\">0dp</dimen>"); break;
            case "string": x.append("<string name=\"").append(name).append("\">x</string>"); break;
            case "style": x.append("<style name=\"").append(name).append("\" parent=\"\"/>"); break;
            case "id": x.append("<item type=\"id\" name=\"").append(name).append("\"/>"); break;
            case "bool": x.append("<bool name=\"").append(name).append("\">false</bool>"); break;
            case "integer": x.append("<integer name=\"").append(name).append("\">0</integer>"); break;
            case "drawable": x.append("<drawable name=\"").append(name).append("\">#00000000</drawable>"); break;
            case "array": x.append("<array name=\"").append(name).append("\"/>"); break;
          }
          // The public line pins the name to its android.R id, e.g. 0x1010001 printed by %08x as
          // 0x01010001.
          x.append(String.format("<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, name, id));
          n++;
        }
      }
    }
    x.append("</resources>\n");
    Files.writeString(dir.resolve("res/values/public.xml"), x);
    // Package "android" makes @android: references resolve into this package as well as the
    // framework apk.
    Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
    Path apk = dir.resolve("android-ext.apk").toAbsolutePath();
    // -x asks aapt for extending (non-application) ids; the apk is only used through -I in the
    // main aapt run.
    run(List.of(aapt, "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(), "-S", dir.resolve("res").toString(), "-F", apk.toString()), dir.resolve("aapt.log"));
    System.out.println("AndroidRes: framework extension with " + n + " API 30+ resources");
    return apk;
  }

  static void writeR(Path gen, String pkg, Map<String, TreeMap<String, String>> byType) throws IOException {
    // The outer class and each nested type class get a private constructor, so none is
    // instantiated.
    StringBuilder b = new StringBuilder("/* generated by AndroidRes.java from the AAR's R.txt */\npackage " + pkg + ";\n\npublic final class R {\n  private R() {}\n");
    for (Map.Entry<String, TreeMap<String, String>> t : byType.entrySet()) {
      b.append("  public static final class ").append(t.getKey()).append(" {\n    private ").append(t.getKey()).append("() {}\n");
      for (Map.Entry<String, String> s : t.getValue().entrySet()) {
        String[] jv = s.getValue().split(" ", 2); // "int 0x7f.." or "int[] { 0x.., .. }"
        b.append("    public static final ").append(jv[0]).append(' ').append(s.getKey()).append(" = ").append(jv[1]).append(";\n");
      }
      b.append("  }\n");
    }
    b.append("}\n");
    // Package dots become folders, e.g. a.b.c goes to gen/a/b/c/R.java, beside the files aapt
    // wrote.
    Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(f.getParent());
    Files.writeString(f, b);
  }

  static void run(List<String> cmd, Path log) throws Exception {
    // Stderr is merged into stdout and both go to the log file, so the child never blocks on a
    // full pipe.
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log.toFile()).start();
    int rc = p.waitFor();
    if (rc != 0) {
      try (Stream<String> s = Files.lines(log, StandardCharsets.ISO_8859_1)) {
        // On failure up to 40 log lines are echoed, leaving out "ResourceType W" and
        // package-not-found warnings, before throwing with the exit code and log path.
        s.filter(l -> !l.contains("ResourceType W") && !l.startsWith("warning: Package not found for resource")).limit(40).forEach(System.err::println);
      }
      throw new IllegalStateException(cmd.get(0) + " " + cmd.get(1) + " failed (" + rc + "), see " + log);
    }
  }

  interface Fixer { String apply(Path f, String text); }
  /**
   * Declared with IOException so a visitor can do file I/O that forEachXml passes up.
   */
  interface XmlVisitor { void visit(Path f) throws IOException; }

  /**
   * Judged by the parent folder name, so values-night-v8 counts too.
   */
  static boolean isValues(Path f) { return f.getParent().getFileName().toString().startsWith("values"); }
  /**
   * Wraps IOException as unchecked so Fixer lambdas, whose apply declares no exception, can call
   * it.
   */
  static String read(Path f) { try { return Files.readString(f, StandardCharsets.UTF_8); } catch (IOException e) { throw new UncheckedIOException(e); } }
  static String matchOr(Pattern p, String s, String d) { Matcher m = p.matcher(s); return m.find() ? m.group(1) : d; }
  /**
   * A missing option throws IllegalArgumentException "missing --key"; a repeated one yields its
   * first value.
   */
  static String req(Map<String, List<String>> o, String k) { if (!o.containsKey(k)) throw new IllegalArgumentException("missing --" + k); return o.get(k).get(0); }
  static String opt(Map<String, List<String>> o, String k, String d) { return o.containsKey(k) ? o.get(k).get(0) : d; }

  /**
   * A missing folder means no visits; the walk is collected first, so the stream is closed before
   * any visitor runs.
   */
  static void forEachXml(Path dir, XmlVisitor v) throws IOException {
    if (!Files.isDirectory(dir)) return;
    try (Stream<Path> s = Files.walk(dir)) { for (Path f : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) v.visit(f); }
  }
  /**
   * The walk yields a folder before its contents, so createDirectories precedes every write into
   * it. With a fixer, XML goes through it as UTF-8 text, and every other file is copied byte for
   * byte, replacing any existing one.
   */
  static void copyTree(Path src, Path dst, Fixer fixer) throws IOException {
    try (Stream<Path> s = Files.walk(src)) {
      for (Path f : s.collect(Collectors.toList())) {
        Path t = dst.resolve(src.relativize(f).toString());
        if (Files.isDirectory(f)) { Files.createDirectories(t); continue; }
        if (fixer != null && f.toString().endsWith(".xml")) Files.writeString(t, fixer.apply(f, read(f)), StandardCharsets.UTF_8);
        else Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }
  interface NameFilter { boolean accept(String name); }
  /**
   * Only entries the filter accepts are written under dst; the try closes the zip stream and the
   * stream it wraps.
   */
  static void unzip(InputStream in, Path dst, NameFilter filter) throws IOException {
    try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(in))) {
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
        if (e.isDirectory() || !filter.accept(e.getName())) continue;
        Path t = dst.resolve(e.getName()).normalize();
        // An entry whose normalized path leaves dst, such as "../x", aborts the whole unzip with
        // IOException.
        if (!t.startsWith(dst.normalize())) throw new IOException("bad zip entry " + e.getName());
        Files.createDirectories(t.getParent());
        Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }
  /**
   * Reverse order visits children before their folder, so each folder is empty when deleted; an
   * absent path does nothing.
   */
  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) { for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f); }
  }
}
