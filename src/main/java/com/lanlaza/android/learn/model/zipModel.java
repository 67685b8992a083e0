/*
 * Describes one archive within a set: its id, download url, name, size, destination and output
 * paths, an int extracted value, a class name, and the set's total file count with this entry's
 * index. Values are stored exactly as given, with no checks linking one to another.
 */
package com.lanlaza.android.learn.model;

public class zipModel {

    /**
     * Takes ten arguments, with adjacent Strings (id, download_url, zip_name) and several ints.
     * Swapping neighbours of the same type compiles silently, so callers must keep this order.
     */
    public zipModel(String id, String download_url, String zip_name, int zip_size, String dest_path, int extracted, String output_path, String class_name, int total_zip_files, int index_count) {
        this.id=id;
        this.download_url=download_url;
        this.zip_name=zip_name;
        this.zip_size=zip_size;
        this.dest_path=dest_path;
        this.extracted=extracted;
        this.output_path=output_path;

        this.class_name=class_name;
        this.total_zip_files=total_zip_files;
        this.index_count=index_count;

    }

    /**
     * Leaves the Strings null and the ints 0 until the setters run.
     */
    public zipModel() {

    }

    String id;
    String download_url;
    String zip_name;
    /**
     * An int tops out at 2,147,483,647, so a size beyond that cannot be stored here, and the
     * setter takes the same type.
     */
    int zip_size;
    String dest_path;
    int extracted;
    String output_path;
    String class_name;
    /**
     * Neither count is kept in range here: index_count may exceed total_zip_files or be negative
     * without any error.
     */
    int total_zip_files;
    int index_count;

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getOutput_path() {
        return output_path;
    }

    public void setOutput_path(String output_path) {
        this.output_path = output_path;
    }

    public int getExtracted() {
        return extracted;
    }

    public void setExtracted(int extracted) {
        this.extracted = extracted;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getZip_name() {
        return zip_name;
    }

    public void setZip_name(String zip_name) {
        this.zip_name = zip_name;
    }

    public int getZip_size() {
        return zip_size;
    }

    public void setZip_size(int zip_size) {
        this.zip_size = zip_size;
    }

    public String getDest_path() {
        return dest_path;
    }

    public void setDest_path(String dest_path) {
        this.dest_path = dest_path;
    }

    public int getTotal_zip_files() {
        return total_zip_files;
    }

    public void setTotal_zip_files(int total_zip_files) {
        this.total_zip_files = total_zip_files;
    }

    public int getIndex_count() {
        return index_count;
    }

    public void setIndex_count(int index_count) {
        this.index_count = index_count;
    }
}
