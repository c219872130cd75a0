/*
 * Plain data holders for a catalog and its nodes. Every field is public and each setter only
 * assigns, so setting a field directly or through its setter has the same effect. No method here
 * reads the fields back or checks them, so value ranges and consistency depend on whoever fills
 * the objects.
 */
package app.download.model2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

// One catalog of the challenge item list, as ItemRepository fills it from a result entry.
public class BookCatalog {
    public int retries;
    /**
     * Kept apart from nodes; nothing here ties it to nodes.size().
     */
    public int total;
    public String title;
    /**
     * setNodes stores the given list itself, not a copy, so later changes to that list also show
     * up here.
     */
    public List<CatalogNode> nodes;
    /**
     * The entry object is kept exactly as given; no code here reads its content.
     */
    public JSONObject json;

    public void setRetries(int i) {
        retries = i;
    }

    public void setTotal(int i) {
        total = i;
    }

    public void setTitle(String s) {
        title = s;
    }

    public void setNodes(List<CatalogNode> list) {
        nodes = list;
    }

    public void setJson(JSONObject obj) {
        json = obj;
    }

    // One entry of a catalog; the lists and maps it is handed are shared by the nodes of one build.
    public static class CatalogNode {
        public String url;
        public int weight;
        public int size;
        public int count;
        public String title;
        public int rank;
        /**
         * Declared as HashMap rather than Map, so the setter accepts only a HashMap or one of its
         * subclasses.
         */
        public HashMap<String, String> attributes;
        public String href;
        public String note;
        public int depth2;
        public String name;
        public String description;
        public String label;
        public int width;
        public int pages;
        public int level;
        public int index;
        /**
         * attachList stores only the reference, so every node given the same list sees each later
         * change to it.
         */
        public List<CatalogNode> mainList;
        /**
         * The four maps are set independently of each other; this class does not keep them
         * consistent with each other or with mainList.
         */
        public Map<String, CatalogNode> subtree;
        public Map<String, CatalogNode> siblings;
        public Map<String, CatalogNode> lookup;
        public Map<String, CatalogNode> children;

        public void setUrl(String s) {
            url = s;
        }

        public void setWeight(int i) {
            weight = i;
        }

        public void setSize(int i) {
            size = i;
        }

        public void setCount(int i) {
            count = i;
        }

        public void setTitle(String s) {
            title = s;
        }

        public void setRank(int i) {
            rank = i;
        }

        public void setAttributes(HashMap<String, String> map) {
            attributes = map;
        }

        public void setHref(String s) {
            href = s;
        }

        public void setNote(String s) {
            note = s;
        }

        public void setDepth2(int i) {
            depth2 = i;
        }

        public void setName(String s) {
            name = s;
        }

        public void setDescription(String s) {
            description = s;
        }

        public void setLabel(String s) {
            label = s;
        }

        public void setWidth(int i) {
            width = i;
        }

        public void setPages(int i) {
            pages = i;
        }

        public void setLevel(int i) {
            level = i;
        }

        public void setIndex(int i) {
            index = i;
        }

        // The list of the main (rank 1) nodes this node belongs to
        public void attachList(List<CatalogNode> list) {
            mainList = list;
        }

        public void setSubtree(Map<String, CatalogNode> map) {
            subtree = map;
        }

        public void setSiblings(Map<String, CatalogNode> map) {
            siblings = map;
        }

        public void setLookup(Map<String, CatalogNode> map) {
            lookup = map;
        }

        public void setChildren(Map<String, CatalogNode> map) {
            children = map;
        }
    }
}
