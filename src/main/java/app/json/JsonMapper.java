package app.json;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.annotation.FieldTag;

/**
 * One shared Gson that leaves out fields marked @FieldTag, both when reading and when writing.
 */
public class JsonMapper {

    private static final Gson GSON = new GsonBuilder()
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return f.getAnnotation(FieldTag.class) != null;
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            })
            .create();

    private JsonMapper() {
    }

    public static Gson getGson() {
        return GSON;
    }
}
