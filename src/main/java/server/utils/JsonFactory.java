/*
 * Holds one shared Gson instance so every caller reuses the same serializer.
 */
package server.utils;

import com.google.gson.Gson;

public class JsonFactory {
    private static final Gson gson = new Gson();

    public static Gson getInstance(){
        return gson;
    }
}
