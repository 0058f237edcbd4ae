/*
 * Packs a file tree into a zip archive and extracts archives into a directory. zip() checks the
 * source and the .zip name, then zipEntry() walks directories recursively and add() writes each
 * file as one entry named by its path relative to srcPath. unzip() reads entries in order, rejects
 * any whose resolved path leaves the target directory, creates directories as needed and lets
 * unzipEntry() copy each file's bytes.
 */
package com.prinotra.smart2.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtil {
    private static final int COMPRESSION_LEVEL = Deflater.NO_COMPRESSION; /* 0(Store) ~ 9(Deflate) */
    private static final int BUFFER_SIZE = 2048;

    /**
     * @param srcPath : 대상 폴더
     * @param zipFilePath : 압축 파일 이름
     */
    public static void zip(String srcPath, String zipFilePath) throws Exception {
        File srcFile = new File(srcPath);
        if(!srcFile.isFile() && !srcFile.isDirectory()) throw new Exception("Can't find srcFile.");

        int ext = zipFilePath.lastIndexOf(".");
        // With no dot, lastIndexOf gives -1 and the whole path must equal "zip"; the test ignores
        // case, so "out.ZIP" passes.
        if(!zipFilePath.substring(ext + 1).equalsIgnoreCase("zip")) throw new Exception("Check exp of file.");
        
        FileOutputStream fileStream = null;
        BufferedOutputStream bufferedStream = null;
        ZipOutputStream zipStream = null;

        try {
            fileStream = new FileOutputStream(zipFilePath);
            bufferedStream = new BufferedOutputStream(fileStream);
            zipStream = new ZipOutputStream(bufferedStream);
            zipStream.setLevel(COMPRESSION_LEVEL);

            zipEntry(srcFile, srcPath, zipStream);
            // finish() writes the archive's closing directory before the streams are closed.
            zipStream.finish();
        } catch (Throwable t) {
            throw t;
        } finally {
            if(zipStream != null) zipStream.close();
            if(bufferedStream != null) bufferedStream.close();
        	if(fileStream != null) fileStream.close();
        }
    }

    /**
     * Entry names drop srcPath and the separator after it, so srcPath /a and file /a/b/c.txt give
     * b/c.txt.
     */
    private static void zipEntry(File srcFile, String srcPath, ZipOutputStream zip) throws Exception {
        if(srcFile.isDirectory()) {
        	// Any directory named .metadata, in any letter case, is skipped with everything inside
        	// it.
        	if(srcFile.getName().equalsIgnoreCase(".metadata")) return;
        	
            File[] files = srcFile.listFiles();
            // An empty directory still becomes an entry, and the trailing slash marks it as a
            // directory.
            if(files.length == 0) {
                // empty directory
                add(srcFile, zip, srcFile.getPath().substring(srcPath.length() + 1) + "/");
            } else {
                // directory has files
                for(int i = 0; i < files.length; i++) {
                    zipEntry(files[i], srcPath, zip);
                }
            }
        } else {
            // only file
            add(srcFile, zip, srcFile.getPath().substring(srcPath.length() + 1));
        }
    }

    /**
     * Copies srcFile into one entry in 2048-byte chunks. Any exception is printed and not
     * rethrown, so zipping goes on with the next file, and closing the buffered stream also closes
     * the file stream under it.
     */
    private static void add(File srcFile, ZipOutputStream zip, String entryPath) throws IOException {
        FileInputStream fileStream = null;
        BufferedInputStream bufferedStream = null;

        try {
            ZipEntry zipEntry = new ZipEntry(entryPath);
            zipEntry.setTime(srcFile.lastModified());
            zip.putNextEntry(zipEntry);

            int readBytes = 0;
            byte buf[] = new byte[BUFFER_SIZE];
            fileStream = new FileInputStream(srcFile);
            bufferedStream = new BufferedInputStream(fileStream);

            while ((readBytes = bufferedStream.read(buf, 0, BUFFER_SIZE)) != -1) {
                zip.write(buf, 0, readBytes);
            }
            zip.closeEntry();
        } catch (Exception e) { e.printStackTrace();}
        finally {
            if(bufferedStream != null) bufferedStream.close();
        }
    }

    public static void unzip(String zipFilePath, String toDir, boolean toLowerCase) throws Exception {
    	FileInputStream fileStream = null;
    	ZipInputStream zipStream = null;
    	
        try {
        	fileStream = new FileInputStream(zipFilePath);
        	zipStream = new ZipInputStream(fileStream);
        	// toDir is resolved to a canonical path once so that each entry's canonical path can
        	// be checked against it as a string prefix.
        	String basePath = new File(toDir, ".").getCanonicalPath();
        	ZipEntry zipentry;
        	while((zipentry = zipStream.getNextEntry()) != null) {
        		String filename = zipentry.getName();
        		if (toLowerCase == true) filename = filename.toLowerCase();
        		File file = new File(toDir, filename);
        		// A name such as ../x resolves outside toDir and stops the whole extraction with
        		// an IOException; entries already written stay on disk.
        		if (!isInsideDir(basePath, file)) {
        			throw new IOException("Entry is outside of the target dir: " + zipentry.getName());
        		}
        		
        		if(zipentry.isDirectory()) {
        			file.mkdir();
        		} else {
        			File parentDir = new File(file.getParent());
        			parentDir.mkdirs();
        			
        			file = unzipEntry(zipStream, file); 
        		}
        	}
        } finally {
            if(zipStream != null) zipStream.close();
        	if(fileStream != null) fileStream.close();
        }
        
    }
    
    private static boolean isInsideDir(String basePath, File file) throws IOException {
        String filePath = file.getCanonicalPath();
        // The added separator stops a sibling such as /data/out2 from matching the base /data/out.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.equals(basePath) || filePath.startsWith(prefix);
    }

    protected static File unzipEntry(ZipInputStream zipStream, File file) throws Exception{
        FileOutputStream fileStream = null; 
        
        try {
        	fileStream = new FileOutputStream(file);
        	byte[] buf = new byte[BUFFER_SIZE];
        	
        	// ZipInputStream.read returns -1 at the end of the current entry, not of the archive,
        	// so only this entry is copied and the stream stays open for the next getNextEntry.
        	while(true) {
        		int readBytes = zipStream.read(buf);
        		if (readBytes == -1) {
        			break;
        		}
        		fileStream.write(buf, 0, readBytes);
        	}
        	
        } finally {
        	if(fileStream != null) fileStream.close();
        } 
        return file;
    }
}
