// Build step (Maven puts no AAR on a class path): java build/Aars.java <aar folder> <class folder> [aapt command...]
// streams each AAR's classes.jar and libs/*.jar into the class folder; given an aapt command, extracts each AAR's
// res/ and runs the command with them, so that R is made for the app and for each AAR's package.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class Aars {
    public static void main(String[] args) throws Exception {
        // args[0] is the folder searched for .aar files and args[1] the folder that receives their
        // classes; any further arguments form the aapt command, kept in a mutable list because -S
        // folders and package options are appended to it.
        Path aars = Paths.get(args[0]), classes = Paths.get(args[1]);
        List<String> aapt = new ArrayList<>(Arrays.asList(args).subList(2, args.length));
        List<String> packages = new ArrayList<>();
        // listFiles returns null when the folder is missing or unreadable; the loop then runs over
        // an empty array, and with no aapt command the program ends having done nothing.
        File[] files = aars.toFile().listFiles((dir, name) -> name.endsWith(".aar"));
        for (File file : files == null ? new File[0] : files) {
            // Each AAR gets its own extraction folder beside it, e.g. foo.aar gives
            // foo.aar.res/res/..., so resources of different AARs never overwrite one another.
            Path res = aars.resolve(file.getName() + ".res");
            try (ZipFile aar = new ZipFile(file)) {
                for (ZipEntry entry : Collections.list(aar.entries())) {
                    String name = entry.getName();
                    // The pattern matches jars directly under libs/ only, not in its subfolders;
                    // both kinds of jar are unpacked into the same class folder.
                    if (name.equals("classes.jar") || name.matches("libs/[^/]+\\.jar")) {
                        unjar(aar.getInputStream(entry), classes);
                    } else if (name.startsWith("res/") && !entry.isDirectory() && !aapt.isEmpty()) {
                        Path to = res.resolve(name);
                        Files.createDirectories(to.getParent());
                        Files.copy(aar.getInputStream(entry), to, StandardCopyOption.REPLACE_EXISTING);
                    } else if (name.equals("AndroidManifest.xml")) {
                        // The package is the first package="..." attribute found in the manifest
                        // read as UTF-8 text; a manifest without one adds no package.
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                                .matcher(new String(aar.getInputStream(entry).readAllBytes(), "UTF-8"));
                        if (m.find()) packages.add(m.group(1));
                    }
                }
            }
            // -S is added only when the AAR held resources, so an AAR with none is never passed to
            // aapt.
            if (Files.isDirectory(res.resolve("res"))) aapt.addAll(List.of("-S", res.resolve("res").toString()));
        }
        if (aapt.isEmpty()) return;
        // The command must contain -J followed by the folder aapt writes R into; that folder is
        // created first.
        Files.createDirectories(Paths.get(aapt.get(aapt.indexOf("-J") + 1)));
        // The packages are joined with colons, e.g. a.b and c.d give a.b:c.d, so R is also
        // generated in each AAR's package; --auto-add-overlay lets the later -S folders add
        // resources as well as override them.
        aapt.addAll(List.of("--auto-add-overlay", "--extra-packages", String.join(":", packages)));
        // aapt's exit code becomes this program's exit code, so a failing aapt fails the build
        // step.
        System.exit(new ProcessBuilder(aapt).inheritIO().start().waitFor());
    }

    static void unjar(InputStream in, Path classes) throws IOException {
        // The nested jar is read straight from the AAR's entry stream without being written to
        // disk; REPLACE_EXISTING lets a later jar overwrite a class of the same name.
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry entry; (entry = jar.getNextEntry()) != null; ) {
            if (entry.isDirectory()) continue;
            Path to = classes.resolve(entry.getName());
            Files.createDirectories(to.getParent());
            // Copying from the ZipInputStream reads only up to the end of the current entry, so
            // each file receives just its own bytes.
            Files.copy(jar, to, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
