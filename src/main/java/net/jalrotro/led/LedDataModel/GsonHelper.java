/*
 * Converts an object to JSON and back with the shared Gson from CommonUtils, using the runtime
 * class of this, and adds file load and save plus a shallow clone.
 */
package net.jalrotro.led.LedDataModel;

import app.util.CommonUtils;

import com.google.gson.Gson;
import com.google.gson.internal.Primitives;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

public class GsonHelper<T> implements Cloneable {
    /**
     * Parses into this.getClass(), so a subclass gets its own type back as a new object; this
     * instance is left unchanged.
     */
    public T FromString(String obstr) {
        Gson gson = CommonUtils.getGson();
        Class<?> c = this.getClass();
        Object obj = gson.fromJson(obstr, (Type) c);
        return (T) Primitives.wrap(c).cast(obj);
    }

    /**
     * Reads the file in one read call into a buffer sized by the file length. After an I/O error,
     * the zero-filled buffer is still decoded as UTF-8 and parsed.
     */
    public T LoadFromFile(String path) {
        File file = new File(path);
        byte[] filecontent = new byte[Long.valueOf(file.length()).intValue()];
        try {
            FileInputStream in = new FileInputStream(file);
            in.read(filecontent);
            in.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        String encoding = "UTF-8";
        try {
            return FromString(new String(filecontent, encoding));
        } catch (UnsupportedEncodingException e) {
            System.err.println("The OS does not support " + encoding);
            e.printStackTrace();
            return null;
        }
    }

    public void SaveToFile(String path) {
        try (FileOutputStream fos = new FileOutputStream(path);
             OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8")) {
            osw.write(ToString());
            osw.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Serializes first and discards the result, then returns Object.clone's shallow copy, so list
     * fields are shared with the original.
     */
    public T Clone() {
        ToString();
        return (T) this.clone();
    }

    public String ToString() {
        Gson gson = CommonUtils.getGson();
        return gson.toJson(this);
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
