/*
 * Binds one value of type T to a JSON file: the constructor loads it with a shared Gson or falls
 * back to getDefault(), and save() writes whatever object getEntity() handed out, so callers
 * change that object and then call save().
 */
package com.draralin.hopemisc.core.file.json;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A value of type T kept in folder + name + ".json": read with Gson when the file is there,
 * getDefault() otherwise, and written back by save().
 */
public abstract class GsonConfig<T> {

  private static final Gson GSON = new Gson();
  private final File file;
  private final Type type;
  private T entity;

  public GsonConfig(String folder, String name) {
    this.file = new File(folder + name + ".json");
    // T is read from the subclass's extends clause, so the subclass must extend GsonConfig with a
    // concrete type argument; a raw subclass fails this cast.
    this.type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    if (!file.exists()) {
      // getDefault() runs inside this constructor, before the subclass's own fields are set.
      this.entity = getDefault();
      return;
    }
    try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
      this.entity = GSON.fromJson(reader, type);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public abstract T getDefault();

  public T getEntity() {
    return entity;
  }

  public void save() {
    file.getAbsoluteFile().getParentFile().mkdirs();
    try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
      GSON.toJson(entity, type, writer);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

}
