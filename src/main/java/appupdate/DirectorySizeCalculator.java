package appupdate;

import android.content.Context;

import java.io.File;

public final class DirectorySizeCalculator {

    public final Context context;

    public DirectorySizeCalculator(Context context) {
        this.context = context;
    }

    // Length of a file, or the total length of everything below a directory.
    public static long computeDirectorySize(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        File[] listFiles = file.listFiles();
        long total = 0;
        // listFiles gives null on an I/O error, which counts as zero.
        if (listFiles != null) {
            for (File child : listFiles) {
                total += computeDirectorySize(child);
            }
        }
        return total;
    }
}
