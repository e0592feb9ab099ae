/*
 * Stand-in for Realm's RealmQuery. Realm's native object store is stood in for by an in-memory
 * store, one per configuration name, process-wide (see ObjectStore): a query filters the stored
 * objects of its class by reading their fields, following links for "a.b.c" field names.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

/**
 * Conditions are joined with AND; or() starts an alternative within the current group, and
 * beginGroup()/endGroup() nest a group as one condition.
 */
public class RealmQuery<E> {
    private static final List<Class<?>> INTEGER_TYPES = Arrays.<Class<?>>asList(
            int.class, long.class, short.class, byte.class, Integer.class, Long.class, Short.class, Byte.class);

    private interface Condition {
        boolean matches(Object row);
    }

    private final ObjectStore store;
    private final Class<E> clazz;
    /** Open groups, innermost first; a group is a list of alternatives, each a list of conditions. */
    private final Deque<List<List<Condition>>> groups = new ArrayDeque<>();

    RealmQuery(ObjectStore store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
        groups.push(newGroup());
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, String.class, value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, Integer.class, value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return add(fieldName, Long.class, value, true);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Long value) {
        return add(fieldName, Long.class, value, false);
    }

    public RealmQuery<E> beginGroup() {
        groups.push(newGroup());
        return this;
    }

    public RealmQuery<E> or() {
        groups.peek().add(new ArrayList<Condition>());
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) {
            throw new UnsupportedOperationException("endGroup() without a matching beginGroup().");
        }
        final List<List<Condition>> group = groups.pop();
        return add(new Condition() {
            @Override
            public boolean matches(Object row) {
                return RealmQuery.matches(group, row);
            }
        });
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(find(false));
    }

    /**
     * @return the first stored object that matches, or null
     */
    public E findFirst() {
        List<E> found = find(true);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * @return the largest value of the field among the matching objects (a Long for integer
     * fields, a Double otherwise), or null when none has a value
     */
    public Number max(String fieldName) {
        Field[] path = path(fieldName);
        Long maxLong = null;
        Double maxDouble = null;
        for (E row : find(false)) {
            Object value = value(row, path);
            if (value instanceof Double || value instanceof Float) {
                double d = ((Number) value).doubleValue();
                maxDouble = maxDouble == null ? d : Math.max(maxDouble, d);
            } else if (value instanceof Number) {
                long l = ((Number) value).longValue();
                maxLong = maxLong == null ? l : Math.max(maxLong, l);
            }
        }
        if (maxDouble != null) {
            return maxDouble;
        }
        return maxLong;
    }

    private List<E> find(boolean firstOnly) {
        if (groups.size() > 1) {
            throw new UnsupportedOperationException("Missing endGroup() for a beginGroup().");
        }
        List<E> found = new ArrayList<>();
        for (RealmObject row : store.rows(clazz)) {
            if (matches(groups.peek(), row)) {
                found.add(clazz.cast(row));
                if (firstOnly) {
                    break;
                }
            }
        }
        return found;
    }

    private RealmQuery<E> add(String fieldName, Class<?> valueType, final Object value, final boolean equal) {
        final Field[] path = path(fieldName);
        Class<?> fieldType = path[path.length - 1].getType();
        boolean sameKind = valueType == String.class ? fieldType == String.class : INTEGER_TYPES.contains(fieldType);
        if (!sameKind) {
            throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch. Was "
                    + valueType.getSimpleName() + ", expected " + fieldType.getSimpleName() + ".");
        }
        return add(new Condition() {
            @Override
            public boolean matches(Object row) {
                Object fieldValue = value(row, path);
                boolean same = value == null ? fieldValue == null
                        : fieldValue instanceof Number
                                ? ((Number) fieldValue).longValue() == ((Number) value).longValue()
                                : value.equals(fieldValue);
                return same == equal;
            }
        });
    }

    private RealmQuery<E> add(Condition condition) {
        List<List<Condition>> group = groups.peek();
        group.get(group.size() - 1).add(condition);
        return this;
    }

    /**
     * The fields named by "a.b.c", each looked up in the type of the one before.
     */
    private Field[] path(String fieldName) {
        String[] names = fieldName.split("\\.");
        Field[] path = new Field[names.length];
        Class<?> type = clazz;
        for (int i = 0; i < names.length; i++) {
            path[i] = ObjectStore.field(type, names[i]);
            type = path[i].getType();
        }
        return path;
    }

    /**
     * The value at the end of the path; null when a link on the way is null.
     */
    private static Object value(Object row, Field[] path) {
        Object value = row;
        for (Field field : path) {
            if (value == null) {
                return null;
            }
            value = ObjectStore.read(field, value);
        }
        return value;
    }

    private static boolean matches(List<List<Condition>> group, Object row) {
        for (List<Condition> alternative : group) {
            boolean all = true;
            for (Condition condition : alternative) {
                if (!condition.matches(row)) {
                    all = false;
                    break;
                }
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    private static List<List<Condition>> newGroup() {
        List<List<Condition>> group = new ArrayList<>();
        group.add(new ArrayList<Condition>());
        return group;
    }
}
