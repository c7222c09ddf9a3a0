// Replacement of xUtils 2 (com.lidroid.xutils), which no registry serves: members the app calls only.
package com.lidroid.xutils.http;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    public final List<String[]> bodyParams = new ArrayList<String[]>();
    public final List<String[]> queryParams = new ArrayList<String[]>();
    public final List<FilePart> fileParams = new ArrayList<FilePart>();

    public static class FilePart {
        public String name, fileName, mimeType;
        public InputStream stream;
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }

    /**
     * length is never used, and the part is read until its stream ends; xUtils 2 sizes the part by
     * it.
     */
    public void addBodyParameter(String name, InputStream stream, long length, String fileName, String mimeType) {
        FilePart part = new FilePart();
        part.name = name;
        part.stream = stream;
        part.fileName = fileName;
        part.mimeType = mimeType;
        fileParams.add(part);
    }

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new String[]{name, value});
    }
}
