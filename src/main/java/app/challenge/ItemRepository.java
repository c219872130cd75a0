package app.challenge;

import app.download.model2.BookCatalog;
import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.sdk.util.AppLog2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

// CLASS: ItemRepository — Store for catalog categories and metadata
public class ItemRepository {
    public static ItemRepository instance;

    // Пул загруженных категорий и каталогов
    public CopyOnWriteArrayList<BookCatalog> items = new CopyOnWriteArrayList<>();
    public boolean loaded = false;
    public boolean locked = false;

    public static ItemRepository getInstance() {
        if (instance == null) {
            instance = new ItemRepository();
        }
        return instance;
    }

    public void refreshDisplay(boolean boolSeed) {
        TaskScheduler.getInstance().refresh(boolSeed, null);
    }

    public void onItemsReceived(JSONArray resultArray, int requestCode) {
        String resultDebug = requestCode + StringDecoder.decode(new byte[]{}, 31) + resultArray;
        AppLog2.logDebug(StringDecryptor.decryptToString(new byte[]{}, 248), resultDebug);

        try {
            if (resultArray.length() > 0) {
                if (locked) {
                    AppLog2.logDebug(StringDecryptor.decryptToString(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 86));
                    return;
                }
                if (this.items != null && this.items.size() > 0) {
                    this.items.clear();
                }

                for (int i = 0; i < resultArray.length(); i++) {
                    JSONObject dataItem = resultArray.getJSONObject(i);
                    if (dataItem != null) {
                        BookCatalog catItem = new BookCatalog();

                        catItem.setRetries(dataItem.getInt(StringDecryptor.decryptToString(new byte[]{}, 95)));
                        catItem.setTotal(dataItem.getInt(StringDecoder.decode(new byte[]{}, 69)));
                        catItem.setTitle(dataItem.getString(StringDecryptor.decryptToString(new byte[]{}, 37)));
                        catItem.setNodes(buildItems(dataItem.getJSONArray(StringDecoder.decode(new byte[]{}, 177))));
                        catItem.setJson(dataItem);
                        this.items.add(catItem);
                    }
                }

                AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 238), StringDecoder.decode(new byte[]{}, 13));

                if (requestCode == 2) {
                    locked = true;
                }
                loaded = true;
            } else {
                if (requestCode == 1) {
                    refreshDisplay(true);
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public final void fillAttributes(BookCatalog.CatalogNode theMainCategory, JSONObject jsonObject) {
        try {
            String json = StringDecoder.decode(new byte[]{86, 53, 65, 40, 71, 41, 118, 6, 103, 21, 116, 25, 106}, 55);
            JSONArray child_list = jsonObject.optJSONArray(json);
            if (child_list.length() > 0) {
                HashMap<String, String> objects = new HashMap<>();
                for (int k = 0; k < child_list.length(); k++) {
                    JSONObject child = child_list.getJSONObject(k);
                    Iterator<String> iterator = child.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        objects.put(key, String.valueOf(child.get(key)));
                    }
                }
                theMainCategory.setAttributes(objects);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public final List<BookCatalog.CatalogNode> buildItems(JSONArray jsonArray) {
        List<BookCatalog.CatalogNode> resultList = null;
        try {
            BookCatalog.CatalogNode catItem;
            if (jsonArray.length() > 0) {
                resultList = new CopyOnWriteArrayList<>();
                ConcurrentHashMap<String, BookCatalog.CatalogNode> subTree = new ConcurrentHashMap<>();
                ConcurrentHashMap<String, BookCatalog.CatalogNode> siblings = new ConcurrentHashMap<>();
                CopyOnWriteArrayList<BookCatalog.CatalogNode> mainCategories = new CopyOnWriteArrayList<>();
                ConcurrentHashMap<String, BookCatalog.CatalogNode> lookup = new ConcurrentHashMap<>();
                ConcurrentHashMap<String, BookCatalog.CatalogNode> children = new ConcurrentHashMap<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject dataItem = jsonArray.getJSONObject(i);
                    if (dataItem != null) {
                        catItem = new BookCatalog.CatalogNode();

                        catItem.setUrl(dataItem.optString(StringDecryptor.decryptToString(new byte[]{}, 230)));
                        catItem.setWeight(dataItem.optInt(StringDecoder.decode(new byte[]{}, 135)));
                        catItem.setSize(dataItem.optInt(StringDecryptor.decryptToString(new byte[]{}, 179)));
                        catItem.setCount(dataItem.optInt(StringDecoder.decode(new byte[]{}, 187)));
                        catItem.setTitle(dataItem.optString(StringDecryptor.decryptToString(new byte[]{}, 11)));
                        int rank = dataItem.optInt(StringDecoder.decode(new byte[]{}, 54));
                        catItem.setRank(rank);

                        if (rank == 4) {
                            fillAttributes(catItem, dataItem);
                        }
                        String href = dataItem.optString(StringDecoder.decode(new byte[]{}, 182));
                        catItem.setHref(href);
                        catItem.setNote(dataItem.optString(StringDecoder.decode(new byte[]{}, 64)));
                        catItem.setDepth2(dataItem.optInt(StringDecryptor.decryptToString(new byte[]{}, 20)));
                        catItem.setName(dataItem.optString(StringDecoder.decode(new byte[]{}, 193)));
                        String desc = dataItem.optString(StringDecryptor.decryptToString(new byte[]{}, 187));
                        catItem.setDescription(desc);
                        catItem.setLabel(dataItem.optString(StringDecoder.decode(new byte[]{}, 127)));
                        catItem.setWidth(dataItem.optInt(StringDecoder.decode(new byte[]{}, 112)));
                        catItem.setPages(dataItem.optInt(StringDecoder.decode(new byte[]{}, 85)));
                        catItem.setLevel(dataItem.optInt(StringDecoder.decode(new byte[]{}, 82)));
                        catItem.setIndex(dataItem.optInt(StringDecryptor.decryptToString(new byte[]{}, 242)));

                        if (rank == 1) {
                            mainCategories.add(catItem);
                            catItem.attachList(mainCategories);
                        }

                        if (StringDecryptor.decryptToString(new byte[]{}, 110).equals(desc)) {
                            subTree.put(href, catItem);
                            catItem.setSubtree(subTree);
                        } else {
                            siblings.put(href, catItem);
                            catItem.setSiblings(siblings);
                        }

                        catItem.setLookup(lookup);
                        catItem.setChildren(children);
                        resultList.add(catItem);
                    }
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
        return resultList;
    }
}
