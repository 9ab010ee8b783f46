/*
 * Turns the AARs of a Maven build into what javac, the tests and aapt (v1) can use, driven
 * entirely by key=value arguments collected into the shared static map a. main runs one linear
 * pipeline: unzip the listed AARs, extract their jars into the class folders, stage and rewrite
 * their res/ trees, build the framework supplement apk, run aapt package, then write R sources
 * from the R.txt aapt emits. Staging must finish before packaging, and every R is built from the
 * app-wide symbol table, with earlier R files found again through the static WRITTEN map. Every
 * output folder is deleted and recreated on each run.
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
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Build step run by exec-maven-plugin (generate-sources) with the JDK's single-file source launcher:
 *   java build/AarRes.java key=value ...
 *
 * 0. Unzips every AAR that maven-dependency-plugin:build-classpath listed (target/aars.txt).
 * 1. Copies their classes.jar (and libs/*.jar) into target/classes (test-scope AARs such as
 *    androidx.test:monitor into target/test-classes), so javac and surefire see them
 *    (Maven puts no AAR on a class path).
 * 2. Stages every AAR's res/ for Debian's aapt (v1), rewriting what only aapt2 accepts:
 *    <macro> (inlined), inline <aapt:attr> (extracted to files), <id name=.../>, fractions in <dimen>,
 *    formats on android: attrs inside declare-styleable, duplicate attrs in a styleable, and forward
 *    "@id/x" references.
 * 3. Builds a small supplement "android" package (aapt -x) holding the public framework resources of
 *    android-all (API 35) that /usr/share/android-framework-res/framework-res.apk (API 29) lacks
 *    (android:lStar, @android:color/system_*, ...) at their real ids, passed as a second -I.
 * 4. Runs aapt package: the resource apk Robolectric loads (target/android/app.ap_) and R.txt.
 * 5. Writes R.java for the app package and its extra packages (every symbol, the same ids), R.java
 *    for each AAR package (the symbols of its own R.txt, the app's ids), and R2.java (ButterKnife
 *    library style: class R2, the same constants) for the r2 packages.
 */
public class AarRes {
  /**
   * Shared argument table, filled once by main from the key=value pairs before anything else runs;
   * buildSupplement reads frameworkRes and androidAll from it too, so it only works after main has
   * parsed the arguments.
   */
  static Map<String, String> a = new HashMap<>();

  public static void main(String[] args) throws Exception {
    for (String s : args) {
      // Splits at the first '=' only, so a value may itself contain '='; an argument with no '='
      // gives -1 here and the substring call below throws, ending the build.
      int i = s.indexOf('=');
      a.put(s.substring(0, i), s.substring(i + 1));
    }
    Path aarDir = Paths.get(a.get("aarDir"));
    Path classesDir = Paths.get(a.get("classesDir"));
    Path outDir = Paths.get(a.get("outDir"));
    Path genDir = Paths.get(a.get("genDir"));
    String aapt = a.getOrDefault("aapt", "aapt");
    // Both external prerequisites are checked before any folder is deleted, so a missing install
    // fails fast and leaves the previous outputs in place.
    if (!Files.exists(Paths.get(a.get("frameworkRes"))))
      throw new IllegalStateException(a.get("frameworkRes") + " missing: apt-get install aapt android-framework-res");
    try {
      // Only an IOException from starting the process counts as missing; the exit code of 'aapt
      // version' is not checked.
      new ProcessBuilder(aapt, "version").redirectErrorStream(true).start().waitFor();
    } catch (IOException e) {
      throw new IllegalStateException("'" + aapt + "' not found: apt-get install aapt android-framework-res", e);
    }
    // Generated resources and sources are rebuilt from scratch each run, so a resource or package
    // dropped from the dependencies cannot survive in outDir or genDir.
    deleteTree(outDir);
    deleteTree(genDir);
    Files.createDirectories(outDir);
    Files.createDirectories(genDir);
    Files.createDirectories(classesDir);

    // 0. unzip every .aar that maven-dependency-plugin:build-classpath listed (its unpack goals have no
    //    'aar' unarchiver; copy-dependencies would leave stale versions behind in incremental builds)
    deleteTree(aarDir);
    List<Path> aars = new ArrayList<>();
    List<Path> files = readList(a.get("aarList"));
    // Main AARs are remembered so the test list, which may repeat them, only adds the rest: main
    // [x.aar] and test [x.aar, t.aar] give files [x.aar, t.aar] with only t marked test-only.
    Set<Path> mainAars = new HashSet<>(files);
    for (Path f : readList(a.get("testAarList"))) if (!mainAars.contains(f)) files.add(f);
    Set<String> testOnly = new HashSet<>();
    // Test-only AARs are keyed by file name without .aar, the same string step 1 gets from the
    // unzipped folder's name.
    for (Path f : files) if (!mainAars.contains(f)) testOnly.add(f.getFileName().toString().replaceFirst("\\.aar$", ""));
    // kept in Maven's class-path order (direct dependencies first): for a resource defined twice,
    // aapt (v1) keeps the first -S folder's value, and the app's own res/ goes first of all
    for (Path f : files) {
      Path d = aarDir.resolve(f.getFileName().toString().replaceFirst("\\.aar$", ""));
      unzip(f, d);
      aars.add(d);
    }

    // 1. classes
    int jars = 0;
    for (Path aar : aars) {
      List<Path> js = new ArrayList<>();
      if (Files.exists(aar.resolve("classes.jar"))) js.add(aar.resolve("classes.jar"));
      if (Files.isDirectory(aar.resolve("libs"))) {
        try (Stream<Path> s = Files.list(aar.resolve("libs"))) {
          s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(js::add);
        }
      }
      // Test-only AARs unpack into testClassesDir instead of classesDir.
      Path into = testOnly.contains(aar.getFileName().toString()) ? Paths.get(a.get("testClassesDir")) : classesDir;
      for (Path j : js) { unzipClasses(j, into); jars++; }
    }

    // 2. stage resources
    Path staged = outDir.resolve("res");
    Set<String> packages = new TreeSet<>();
    List<Path> resDirs = new ArrayList<>();
    Map<String, String> macros = new HashMap<>();
    for (Path aar : aars) {
      String pkg = manifestPackage(aar.resolve("AndroidManifest.xml"));
      if (pkg != null) packages.add(pkg);
      Path res = aar.resolve("res");
      if (!Files.isDirectory(res)) continue;
      // Resources are staged per AAR under outDir/res/<aar folder>, and macros are collected and
      // stripped from the staged copy, leaving the unzipped AAR untouched.
      Path dst = staged.resolve(aar.getFileName().toString());
      copyTree(res, dst);
      collectMacros(dst, macros);
      resDirs.add(dst);
    }
    // Every AAR's macros must be collected before any file is rewritten, because one library's
    // resources may use a macro defined in another; chains are expanded once here instead of per
    // file.
    resolveMacroChains(macros);
    int inlined = 0;
    // rewrite returns how many inline aapt:attr files it extracted, summed for the final report.
    for (Path d : resDirs) inlined += rewrite(d, macros);

    // 3. framework supplement
    Path supp = buildSupplement(outDir, aapt);

    // 4. aapt package: resource apk for Robolectric + R.txt (aapt's own R.java, full of javadoc,
    //    is left in a scratch folder: 57 packages of it came to 153 MB of source)
    String app = a.get("appPackage");
    // aapt's generated R.java lands in this scratch folder and is never compiled; only R.txt from
    // --output-text-symbols is used below.
    Path scratch = outDir.resolve("aapt-r");
    Files.createDirectories(scratch);
    // -m makes aapt create the package folders under -J, and --auto-add-overlay lets a later -S
    // folder add resources the earlier ones lack; the supplement apk is a second -I so framework
    // names missing from framework-res.apk still resolve.
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
        "-M", a.get("manifest"),
        "-I", a.get("frameworkRes"), "-I", supp.toString(),
        "-J", scratch.toString(),
        "-F", outDir.resolve("app.ap_").toString(),
        "--output-text-symbols", outDir.toString()));
    Path appRes = Paths.get(a.get("appRes"));
    // The app's own res/ is the first -S when present, ahead of every AAR, so its values win over
    // libraries' for resources defined twice.
    if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
    for (Path d : resDirs) { cmd.add("-S"); cmd.add(d.toString()); }
    Path assets = Paths.get(a.getOrDefault("assets", "src/main/assets"));
    // Assets are packed into app.ap_ only when the folder exists; the default is src/main/assets
    // relative to the working directory.
    if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
    run(cmd);

    // 5. R classes from R.txt: app package + extra packages get every symbol (same ids, final, as aapt
    //    --extra-packages would give); each AAR package gets the symbols its own R.txt lists (as AGP does).
    Map<String, Map<String, String>> all = readSymbols(outDir.resolve("R.txt"), null);
    Set<String> full = new LinkedHashSet<>();
    full.add(app);
    // Colon-separated, trimmed, blank entries skipped: "a.b: c.d:" adds a.b and c.d; the
    // LinkedHashSet drops repeats and keeps the app package first.
    for (String p : a.getOrDefault("extraPackages", "").split(":")) if (!p.isBlank()) full.add(p.trim());
    // the installed application id (BuildConfig.APPLICATION_ID) also has an R, as in a Gradle build
    java.util.regex.Matcher id = java.util.regex.Pattern.compile("APPLICATION_ID\\s*=\\s*\"([\\w.]+)\"")
        .matcher(Files.readString(Paths.get(a.get("buildConfig"))));
    // For a BuildConfig line APPLICATION_ID = "com.example.app" the group is com.example.app; with
    // no match, nothing is added.
    if (id.find()) full.add(id.group(1));
    // Each of these packages gets an identical R holding every symbol, so code in any of them sees
    // the same ids.
    for (String p : full) writeR(genDir, p, "R", all);
    Map<String, Map<String, String>> libSyms = new TreeMap<>();
    for (Path aar : aars) {
      String pkg = manifestPackage(aar.resolve("AndroidManifest.xml"));
      Path rtxt = aar.resolve("R.txt");
      // Skipped: AARs without a manifest package, those whose package already has the full R, and
      // those without their own R.txt.
      if (pkg == null || full.contains(pkg) || !Files.exists(rtxt)) continue;
      // Filtering by the app-wide table keeps only names the final R.txt also has and gives them
      // the app's ids, not the library's.
      Map<String, Map<String, String>> mine = readSymbols(rtxt, all);
      if (mine.isEmpty()) continue;
      // libSyms only records each distinct library package, for the count in the summary line.
      libSyms.computeIfAbsent(pkg, k -> new TreeMap<>());
      // If two AARs share a package, the second merges with the R already written for it, so the
      // file holds both AARs' symbols.
      writeR(genDir, pkg, "R", merge(readSymbolsOf(genDir, pkg), mine));
    }
    // R2 (ButterKnife library style: class R2, the same constants)
    int r2 = 0;
    for (String p : a.getOrDefault("r2Packages", "").split(":")) {
      if (p.isBlank()) continue;
      // An R2 package must already have a full R; any other name stops the build.
      if (!full.contains(p.trim())) throw new IllegalStateException("R2 package " + p + " must be the app package or in extraPackages");
      writeR(genDir, p.trim(), "R2", all);
      r2++;
    }
    // Total R packages: the full-symbol ones plus each distinct library package.
    int rPackages = full.size() + libSyms.size();
    System.out.printf("[AarRes] %d AARs, %d jars unpacked, %d res dirs, %d macros, %d inline aapt:attr extracted, %d R packages, %d R2%n",
        aars.size(), jars, resDirs.size(), macros.size(), inlined, rPackages, r2);
  }

  // ---------- R classes ----------
  /** type -> (name -> Java declaration); with {@code values}, only the names found there, taking their values. */
  static Map<String, Map<String, String>> readSymbols(Path rtxt, Map<String, Map<String, String>> values) throws IOException {
    Map<String, Map<String, String>> m = new TreeMap<>();
    for (String line : Files.readAllLines(rtxt)) {
      // R.txt lines read like "int attr foo 0x7f010000" or "int[] styleable Bar { 0x7f010000,
      // 0x7f010001 }"; the limit of 4 keeps the whole array literal, spaces included, in t[3].
      String[] t = line.trim().split("\\s+", 4);
      // Blank or short lines carry no symbol and are skipped.
      if (t.length < 4) continue;
      String decl;
      if (values != null) {
        // Filter mode: a type or name the table lacks yields null and the line is dropped, so a
        // library's own ids never appear.
        decl = values.getOrDefault(t[1], Map.of()).get(t[2]);
        if (decl == null) continue;
      } else if (t[0].equals("int[]")) {
        decl = "public static final int[] " + t[2] + " = " + t[3] + ";";
      } else {
        decl = "public static final int " + t[2] + " = " + t[3] + ";";
      }
      // TreeMaps sort types and names, so generated files come out in the same order every run; a
      // repeated name keeps its last line.
      m.computeIfAbsent(t[1], k -> new TreeMap<>()).put(t[2], decl);
    }
    return m;
  }

  /**
   * Every R or R2 written, keyed "package.Class", holding its symbol map; readSymbolsOf looks up
   * earlier R files here instead of parsing source.
   */
  static final Map<String, Map<String, Map<String, String>>> WRITTEN = new HashMap<>();

  static Map<String, Map<String, String>> readSymbolsOf(Path genDir, String pkg) {
    // A package not yet written yields a fresh empty map, so merge then returns just the new
    // symbols.
    return WRITTEN.getOrDefault(pkg + ".R", new TreeMap<>());
  }

  static Map<String, Map<String, String>> merge(Map<String, Map<String, String>> x, Map<String, Map<String, String>> y) {
    Map<String, Map<String, String>> m = new TreeMap<>();
    // x is applied before y, so for a name in both, y's declaration wins; the inner maps of both
    // inputs are copied, not shared.
    for (Map<String, Map<String, String>> s : List.of(x, y))
      s.forEach((k, v) -> m.computeIfAbsent(k, kk -> new TreeMap<>()).putAll(v));
    return m;
  }

  static void writeR(Path genDir, String pkg, String cls, Map<String, Map<String, String>> syms) throws IOException {
    // Recorded before the file is written, so a later AAR of the same package merges with these
    // symbols.
    WRITTEN.put(pkg + "." + cls, syms);
    // Each resource type becomes a nested final class with a private constructor; declarations
    // print in the map's order.
    StringBuilder b = new StringBuilder("/* Generated by build/AarRes.java from aapt's R.txt. */\npackage ")
        .append(pkg).append(";\n\npublic final class ").append(cls).append(" {\n  private ").append(cls).append("() {}\n");
    syms.forEach((type, decls) -> {
      b.append("  public static final class ").append(type).append(" {\n    private ").append(type).append("() {}\n");
      decls.values().forEach(d -> b.append("    ").append(d).append('\n'));
      b.append("  }\n");
    });
    b.append("}\n");
    // Package com.example.app and class R give genDir/com/example/app/R.java; folders are created
    // as needed and an existing file is replaced.
    Path f = genDir.resolve(pkg.replace('.', '/')).resolve(cls + ".java");
    Files.createDirectories(f.getParent());
    Files.writeString(f, b);
  }

  // ---------- classes ----------
  static void unzipClasses(Path jar, Path out) throws IOException {
    try (ZipInputStream z = new ZipInputStream(Files.newInputStream(jar))) {
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
        String n = e.getName();
        // Jar metadata under META-INF and module-info.class are not copied; class files and other
        // resources are.
        if (e.isDirectory() || n.startsWith("META-INF/") || n.equals("module-info.class")) continue;
        Path t = out.resolve(n).normalize();
        // An entry whose normalized path leaves the output folder, such as one with "../", is
        // skipped.
        if (!t.startsWith(out)) continue;
        Files.createDirectories(t.getParent());
        // The whole entry is read so its header can be patched before writing: bytes 6-7 hold the
        // big-endian major version, so b[6] == 0 and b[7] == 51 means major 51, lowered to 50
        // below when the Latin-1 text of the file has no "StackMapTable" name.
        byte[] b = z.readAllBytes();
        // Java 7 classes (major 51) that carry no StackMapTable (the WeChat SDK's are shrunk so) fail
        // the JVM's verifier; as major 50 they are checked by the older verifier, as dex would not check them.
        if (n.endsWith(".class") && b.length > 8 && b[7] == 51 && b[6] == 0
            && !new String(b, java.nio.charset.StandardCharsets.ISO_8859_1).contains("StackMapTable")) b[7] = 50;
        Files.write(t, b);
      }
    }
  }

  static List<Path> readList(String file) throws IOException {
    List<Path> l = new ArrayList<>();
    // A null key or missing list file gives an empty list, so the test list is optional.
    if (file == null || !Files.exists(Paths.get(file))) return l;
    // The file holds one class path joined with the platform separator (':' on Linux); only .aar
    // entries are kept, so plain jars in it are ignored.
    for (String f : Files.readString(Paths.get(file)).trim().split(java.io.File.pathSeparator))
      if (f.endsWith(".aar")) l.add(Paths.get(f));
    return l;
  }

  static void unzip(Path zip, Path out) throws IOException {
    try (ZipInputStream z = new ZipInputStream(Files.newInputStream(zip))) {
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
        Path t = out.resolve(e.getName()).normalize();
        // Entries that would resolve outside out after normalizing are skipped; existing files are
        // replaced.
        if (!t.startsWith(out)) continue;
        if (e.isDirectory()) { Files.createDirectories(t); continue; }
        Files.createDirectories(t.getParent());
        Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static String manifestPackage(Path m) throws IOException {
    if (!Files.exists(m)) return null;
    // The first package="..." anywhere in the text wins; no manifest or no match gives null, which
    // makes callers skip that AAR's package.
    Matcher x = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(m));
    return x.find() ? x.group(1) : null;
  }

  // ---------- aapt2-only syntax ----------
  static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
  /**
   * Macro names may use letters, digits, '_' and '.'; the reference ends at the first other
   * character.
   */
  static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");

  static void collectMacros(Path res, Map<String, String> macros) throws IOException {
    for (Path f : xmlFiles(res)) {
      // Only files whose folder name starts with values can define macros.
      if (!f.getParent().getFileName().toString().startsWith("values")) continue;
      String s = Files.readString(f);
      // A plain text check skips the regex and the rewrite for files without macros.
      if (!s.contains("<macro")) continue;
      Matcher m = MACRO.matcher(s);
      while (m.find()) macros.put(m.group(1), m.group(2).trim());
      // The definitions are removed from the staged file so aapt (v1) never sees a <macro>; a name
      // defined twice keeps whichever definition is collected last.
      Files.writeString(f, MACRO.matcher(s).replaceAll(""));
    }
  }

  static void resolveMacroChains(Map<String, String> macros) {
    // Each pass expands one level of every value still holding a reference, at most 10 passes;
    // with a = @macro/b, b = @macro/c, c = x, one or two passes make a and b x, depending on map
    // order, and the next pass finds nothing and returns.
    for (int pass = 0; pass < 10; pass++) {
      boolean changed = false;
      for (Map.Entry<String, String> e : macros.entrySet()) {
        Matcher m = MACRO_REF.matcher(e.getValue());
        if (m.find()) {
          // Changing an entry's value while iterating is allowed because the map's key set is not
          // modified.
          e.setValue(replaceMacros(e.getValue(), macros));
          changed = true;
        }
      }
      if (!changed) return;
    }
  }

  static String replaceMacros(String s, Map<String, String> macros) {
    Matcher m = MACRO_REF.matcher(s);
    StringBuilder b = new StringBuilder();
    while (m.find()) {
      String v = macros.get(m.group(1));
      // A reference to a name no staged values folder defined fails the build instead of reaching
      // aapt.
      if (v == null) throw new IllegalStateException("undefined macro " + m.group(1));
      // quoteReplacement keeps '$' and '\' in a macro body literal.
      m.appendReplacement(b, Matcher.quoteReplacement(v));
    }
    m.appendTail(b);
    return b.toString();
  }

  static int rewrite(Path res, Map<String, String> macros) throws Exception {
    int n = 0;
    for (Path f : xmlFiles(res)) {
      String s = Files.readString(f);
      // Macro substitution is written back first because fixValues and extractInline parse the
      // file from disk, not this string.
      if (s.contains("@macro/")) {
        s = replaceMacros(s, macros);
        Files.writeString(f, s);
      }
      // values files only get fixValues; the @id and aapt:attr rewrites below apply to layouts,
      // drawables and the other file folders.
      if (f.getParent().getFileName().toString().startsWith("values")) { fixValues(f); continue; }
      // aapt (v1) rejects a forward reference "@id/x" to an id that a later element declares with "@+id/x"
      if (s.contains("\"@id/")) {
        // Every attribute value starting with @id/ becomes @+id/, which declares the id if it is
        // not yet known and otherwise refers to the existing one.
        s = s.replace("\"@id/", "\"@+id/");
        Files.writeString(f, s);
      }
      // The count is how many files extractInline wrote for this file.
      if (s.contains("aapt:attr")) n += extractInline(f);
    }
    return n;
  }

  /**
   * aapt2 accepts, aapt (v1) rejects: {@code <id name="x"/>} (v1 wants {@code <item type="id" .../>}),
   * a fraction ("30%") in a {@code <dimen>},
   * a format on a framework attr inside a declare-styleable ("android:translationX has already been
   * defined"), and the same attr twice in one declare-styleable.
   */
  static void fixValues(Path f) throws Exception {
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    Document doc = dbf.newDocumentBuilder().parse(f.toFile());
    boolean changed = false;
    Element root = doc.getDocumentElement();
    // Only direct children of <resources> are examined; nested elements keep their form.
    for (Node c = root.getFirstChild(); c != null; c = c.getNextSibling()) {
      if (!(c instanceof Element)) continue;
      Element e = (Element) c;
      if (e.getTagName().equals("id")) {
        // <id name="x"/> becomes <item type="id" name="x"/>, with any content inside removed.
        doc.renameNode(e, null, "item");
        e.setAttribute("type", "id");
        while (e.getFirstChild() != null) e.removeChild(e.getFirstChild());
        changed = true;
      } else if (e.getTagName().equals("dimen") && e.getTextContent().trim().endsWith("%")) {
        // aapt (v1): "Fraction types not allowed" in <dimen>; an <item> with a format is accepted
        doc.renameNode(e, null, "item");
        // <dimen name="w">30%</dimen> becomes <item type="dimen" name="w"
        // format="fraction">30%</item>.
        e.setAttribute("type", "dimen");
        e.setAttribute("format", "fraction");
        changed = true;
      } else if (e.getTagName().equals("declare-styleable")) {
        Set<String> seen = new HashSet<>();
        List<Node> drop = new ArrayList<>();
        for (Node k = e.getFirstChild(); k != null; k = k.getNextSibling()) {
          if (!(k instanceof Element) || !((Element) k).getTagName().equals("attr")) continue;
          Element at = (Element) k;
          String name = at.getAttribute("name");
          // A repeated attr name in one styleable keeps its first occurrence; the rest are
          // gathered and removed after the loop, since removing a node mid-walk would cut the
          // sibling chain being followed.
          if (!seen.add(name)) { drop.add(at); continue; }
          // An android: attr is reduced to a bare reference: its format and any enum or flag
          // children are removed.
          if (name.startsWith("android:") && (at.hasAttribute("format") || at.getFirstChild() != null)) {
            at.removeAttribute("format");
            while (at.getFirstChild() != null) at.removeChild(at.getFirstChild());
            changed = true;
          }
        }
        for (Node d : drop) { e.removeChild(d); changed = true; }
      }
    }
    // Files without a change are not reserialized, keeping their original bytes.
    if (changed) write(doc, f);
  }

  /** aapt2 turns <aapt:attr name="android:x"><child/></aapt:attr> into a file of its own, referenced as android:x. */
  static int extractInline(Path f) throws Exception {
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    // Namespace awareness is needed to find aapt:attr by its namespace URI rather than by prefix.
    dbf.setNamespaceAware(true);
    Document doc = dbf.newDocumentBuilder().parse(f.toFile());
    NodeList l = doc.getElementsByTagNameNS("http://schemas.android.com/aapt", "attr");
    List<Element> els = new ArrayList<>();
    // The NodeList is live, so it is copied before nodes are removed from the document.
    for (int i = 0; i < l.getLength(); i++) els.add((Element) l.item(i));
    String base = f.getFileName().toString().replaceFirst("\\.xml$", "");
    // The resource type comes from the folder: drawable-v21 gives drawable, so extracted files are
    // referenced as @drawable/....
    String type = f.getParent().getFileName().toString().split("-")[0];
    int idx = 0;
    // innermost first, so that nested inline elements are extracted into their own files
    Collections.reverse(els);
    for (Element e : els) {
      Element child = null;
      for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element) { child = (Element) c; break; }
      // An aapt:attr without an element child is left in place.
      if (child == null) continue;
      // For res/drawable/ic.xml the files are ic__aapt0.xml, ic__aapt1.xml, ... beside it,
      // numbered innermost first.
      String name = base + "__aapt" + (idx++);
      Document nd = dbf.newDocumentBuilder().newDocument();
      // Since inner elements were handled first, this deep copy already refers to their files
      // instead of containing them.
      Element copy = (Element) nd.importNode(child, true);
      nd.appendChild(copy);
      // Namespace declarations of the original root are copied so prefixes like android: still
      // resolve in the new file; the aapt namespace is not carried over.
      copyNamespaceDecls(doc.getDocumentElement(), copy);
      write(nd, f.resolveSibling(name + ".xml"));
      Element parent = (Element) e.getParentNode();
      String attr = e.getAttribute("name");
      String prefix = attr.contains(":") ? attr.substring(0, attr.indexOf(':')) : null;
      String ns = prefix == null ? null : doc.getDocumentElement().lookupNamespaceURI(prefix);
      if ("android".equals(prefix) && ns == null) ns = "http://schemas.android.com/apk/res/android";
      // The attribute's prefix is resolved against the root; an undeclared android prefix gets the
      // framework namespace and any other undeclared prefix the res-auto namespace, while an
      // unprefixed name stays in no namespace.
      if (prefix != null && ns == null) ns = "http://schemas.android.com/apk/res-auto";
      // For <aapt:attr name="android:drawable"> in res/drawable/ic.xml, the parent gets
      // android:drawable="@drawable/ic__aapt0" and the aapt:attr element is removed.
      parent.setAttributeNS(ns, attr, "@" + type + "/" + name);
      parent.removeChild(e);
    }
    // The original is rewritten even when nothing was extracted.
    write(doc, f);
    // idx is the number of files created, added to the caller's count.
    return idx;
  }

  static void copyNamespaceDecls(Element from, Element to) {
    NamedNodeMap at = from.getAttributes();
    for (int i = 0; i < at.getLength(); i++) {
      Attr x = (Attr) at.item(i);
      // Copies xmlns and xmlns:prefix attributes the target lacks, so a declaration already on the
      // extracted element keeps its value.
      if (x.getName().startsWith("xmlns") && !to.hasAttribute(x.getName()) && !x.getValue().equals("http://schemas.android.com/aapt"))
        to.setAttributeNS("http://www.w3.org/2000/xmlns/", x.getName(), x.getValue());
    }
  }

  static void write(Document d, Path f) throws Exception {
    // An identity transform serializes the DOM as UTF-8, replacing the file's contents.
    Transformer t = TransformerFactory.newInstance().newTransformer();
    t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
    try (OutputStream o = Files.newOutputStream(f)) { t.transform(new DOMSource(d), new StreamResult(o)); }
  }

  // ---------- framework supplement ----------
  static final String[] TYPES = {"attr", "id", "style", "string", "dimen", "color", "array", "drawable", "layout",
      "anim", "animator", "interpolator", "mipmap", "integer", "transition", "raw", "bool", "fraction", "plurals", "xml"};

  /**
   * Type byte each supported framework type has in its ids, the third byte of 0x01TTEEEE: an id of
   * 0x0106xxxx is a color.
   */
  static final Map<String, Integer> FW_TYPE_IDS = Map.of("attr", 0x01, "id", 0x02, "string", 0x04, "dimen", 0x05,
      "color", 0x06, "drawable", 0x08, "integer", 0x0e, "bool", 0x11);

  static Path buildSupplement(Path outDir, String aapt) throws Exception {
    Path dir = outDir.resolve("fw-supplement");
    Files.createDirectories(dir.resolve("res/values"));
    // names the API 29 framework-res.apk has
    Process p = new ProcessBuilder(aapt, "dump", "resources", a.get("frameworkRes")).redirectErrorStream(true).start();
    // Holds type/name pairs already in framework-res.apk, in the form R fields use.
    Set<String> have = new HashSet<>();
    Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z]+)/(\\S+):");
    try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
      for (String line; (line = r.readLine()) != null; ) {
        Matcher m = spec.matcher(line);
        // Dots become underscores as in R field names: a style named Theme.Material is recorded as
        // style/Theme_Material, matching the android.R field.
        if (m.find()) have.add(m.group(1) + "/" + m.group(2).replace('.', '_'));
      }
    }
    // A non-zero exit or an empty listing stops the build, since every name would otherwise be
    // treated as missing.
    if (p.waitFor() != 0 || have.isEmpty()) throw new IllegalStateException("aapt dump resources failed");
    // public names and ids of android-all's android.R
    StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    int n = 0;
    // The loader has no parent, so android.R classes come only from the android-all jar, not from
    // the build's own class path.
    try (URLClassLoader cl = new URLClassLoader(new URL[] {Paths.get(a.get("androidAll")).toUri().toURL()}, null)) {
      for (String type : TYPES) {
        Class<?> c;
        // A type android.R does not declare is skipped.
        try { c = Class.forName("android.R$" + type, false, cl); } catch (ClassNotFoundException e) { continue; }
        for (Field fld : c.getDeclaredFields()) {
          // Only static int fields are resource ids; int[] styleable arrays fall out here.
          if (fld.getType() != int.class || !Modifier.isStatic(fld.getModifiers())) continue;
          String name = fld.getName();
          // Names framework-res.apk already has stay out; only newer ones are added.
          if (have.contains(type + "/" + name)) continue;
          // Only the eight types in FW_TYPE_IDS get past this, which the FW_TYPE_IDS.get below
          // relies on.
          if (!type.equals("attr") && !type.equals("color") && !type.equals("dimen") && !type.equals("bool")
              && !type.equals("string") && !type.equals("id") && !type.equals("drawable") && !type.equals("integer")) continue;
          int id = fld.getInt(null);
          // API 35 also has flag-guarded resources in extra types (e.g. attr 0x01b7....): not public API, skip
          if (((id >> 16) & 0xff) != FW_TYPE_IDS.get(type)) continue;
          // Each name gets a minimal definition of its own type, which the <public> line below
          // needs in order to pin it.
          switch (type) {
            case "attr": x.append("  <attr name=\"").append(name).append("\"/>\n"); break;
            case "color": x.append("  <color name=\"").append(name).append("\">#ff000000</color>\n"); break;
            case "dimen": x.append("  <dimen name=\"").append(name).append("\">0dp</dimen>\n"); break;
            case "bool": x.append("  <bool name=\"").append(name).append("\">false</bool>\n"); break;
            case "integer": x.append("  <integer name=\"").append(name).append("\">0</integer>\n"); break;
            case "string": x.append("  <string name=\"").append(name).append("\"></string>\n"); break;
            case "id": x.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n"); break;
            case "drawable": x.append("  <drawable name=\"").append(name).append("\">#00000000</drawable>\n"); break;
          }
          // <public> fixes the resource at the id android-all uses, so ids from either -I agree
          // with the runtime's android.R.
          x.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, name, id));
          n++;
        }
      }
    }
    x.append("</resources>\n");
    Files.writeString(dir.resolve("res/values/public.xml"), x);
    // The manifest's package "android" lets the app's android: references resolve into this apk.
    Files.writeString(dir.resolve("AndroidManifest.xml"),
        "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
    Path apk = outDir.resolve("fw-supplement.apk");
    // -x makes aapt give the package the framework's id 0x01 instead of the app's, so the pinned
    // ids fit.
    run(List.of(aapt, "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
        "-S", dir.resolve("res").toString(), "-F", apk.toString()));
    System.out.println("[AarRes] framework supplement: " + n + " public resources newer than framework-res.apk");
    return apk;
  }

  // ---------- util ----------
  static void run(List<String> cmd) throws Exception {
    // stderr is merged into stdout so one reader drains everything and the process cannot block on
    // a full pipe.
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    StringBuilder out = new StringBuilder();
    try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
      for (String line; (line = r.readLine()) != null; ) {
        // aapt warns once per lookup into the sparse supplement table; those lines are noise
        if (line.contains("entry index(") || line.contains("entry count inconsistent")
            || line.matches(".*Entry identifier 0x[0-9a-f]+ is larger than entry count.*")
            || line.startsWith("warning: Package not found for resource #0101")) continue;
        // Remaining output is buffered and printed after the process ends.
        out.append(line).append('\n');
      }
    }
    int rc = p.waitFor();
    if (out.length() > 0) System.out.print(out);
    // A non-zero exit fails the build with the full command line.
    if (rc != 0) throw new IllegalStateException("command failed (" + rc + "): " + String.join(" ", cmd));
  }

  static List<Path> xmlFiles(Path d) throws IOException {
    try (Stream<Path> s = Files.walk(d)) {
      // Sorted by path, so files are processed in the same order every run; that order decides
      // which of two same-named macro definitions wins.
      return s.filter(f -> f.toString().endsWith(".xml")).sorted().collect(Collectors.toList());
    }
  }

  static void copyTree(Path src, Path dst) throws IOException {
    try (Stream<Path> s = Files.walk(src)) {
      for (Path f : (Iterable<Path>) s::iterator) {
        // Files.walk lists a folder before its contents, so directories exist before their files
        // are copied; existing files are replaced.
        Path t = dst.resolve(src.relativize(f).toString());
        if (Files.isDirectory(f)) Files.createDirectories(t);
        else Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void deleteTree(Path d) throws IOException {
    if (!Files.exists(d)) return;
    try (Stream<Path> s = Files.walk(d)) {
      // Reverse path order puts children before their folder, so each folder is empty when it is
      // deleted; a missing folder is a no-op.
      for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
    }
  }
}
