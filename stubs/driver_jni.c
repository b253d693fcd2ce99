/*
 * Stand-in for the maker's native driver library (libdriver_jni.so) and the print scale behind
 * it; not the real driver. It opens no socket. Each driver instance holds values by parameter
 * code in three kinds (int, string, bytes); the "scale" is one memory of the same kind in this
 * library, shared by every instance, as one scale on the network is. Commands that read from the
 * scale copy its values into the instance; every other command copies the instance's values into
 * the scale.
 */
#define _GNU_SOURCE
#include <dlfcn.h>
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#define FN(name) JNICALL Java_driver_MertechPrintScalesDriver_##name
#define MAX_INSTANCES 16
#define CONNECT 0
#define PARAM_IP 0x0001
#define PARAM_PORT 0x0002

enum { KIND_INT, KIND_STRING, KIND_BYTES };

typedef struct Value {
    int kind, code;
    jint number;
    jsize size;
    char *data;
    struct Value *next;
} Value;

typedef struct {
    int used, connected;
    Value *values;
} Instance;

/*
 * Not static: MertechPrintScalesDriver extracts and loads this library afresh for every driver it
 * opens, and each load is a copy of its own. JNI_OnLoad makes the first copy's symbols global, so
 * every later copy binds these two to the first copy's: one table and one scale for all drivers.
 */
Instance driver_instances[MAX_INSTANCES];
Value *driver_scale;

/* Codes of the commands whose names begin with GET_, QUERY_ or EXT_GET_. */
static const int reading_commands[] = {6,  8,  11, 13, 14, 16, 18, 21, 23, 28, 29, 32, 34, 35,
                                       37, 39, 41, 43, 44, 45, 46, 47, 49, 51, 58, 67, 68, 70,
                                       72, 74, 76, 77, 81, 82, 84, 86};

static Value *find(Value *list, int kind, int code) {
    for (; list; list = list->next)
        if (list->kind == kind && list->code == code) return list;
    return NULL;
}

/* Stores number and a copy of size bytes of data under kind and code, replacing any value there. */
static void put(Value **list, int kind, int code, jint number, const void *data, jsize size) {
    Value *v = find(*list, kind, code);
    if (!v) {
        v = calloc(1, sizeof *v);
        v->kind = kind;
        v->code = code;
        v->next = *list;
        *list = v;
    }
    free(v->data);
    v->number = number;
    v->size = size;
    v->data = malloc(size ? size : 1);
    if (size) memcpy(v->data, data, size);
}

static void copy_values(Value **to, const Value *from) {
    for (; from; from = from->next) put(to, from->kind, from->code, from->number, from->data, from->size);
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    Dl_info self;
    if (dladdr((void *)find, &self)) dlopen(self.dli_fname, RTLD_NOW | RTLD_NOLOAD | RTLD_GLOBAL);
    return JNI_VERSION_1_8;
}

JNIEXPORT jlong FN(create)(JNIEnv *env, jobject self) {
    for (int i = 0; i < MAX_INSTANCES; i++)
        if (!driver_instances[i].used) {
            driver_instances[i] = (Instance){1, 0, NULL};
            return i;
        }
    return -1;
}

/* Frees the instance's values and its slot for a later create. */
JNIEXPORT jint FN(destroy)(JNIEnv *env, jobject self, jlong handle) {
    Value *v = driver_instances[handle].values;
    while (v) {
        Value *next = v->next;
        free(v->data);
        free(v);
        v = next;
    }
    driver_instances[handle] = (Instance){0, 0, NULL};
    return 0;
}

JNIEXPORT jint FN(executeCommand)(JNIEnv *env, jobject self, jlong handle, jint code) {
    Instance *instance = &driver_instances[handle];
    if (code < 0 || code > 86 || (code > 51 && code < 67 && code != 58)) return 2;
    if (code == CONNECT) {
        if (!find(instance->values, KIND_STRING, PARAM_IP) || !find(instance->values, KIND_INT, PARAM_PORT))
            return 3;
        instance->connected = 1;
        return 0;
    }
    if (!instance->connected) return 1;
    for (size_t i = 0; i < sizeof reading_commands / sizeof *reading_commands; i++)
        if (reading_commands[i] == code) {
            copy_values(&instance->values, driver_scale);
            return 0;
        }
    copy_values(&driver_scale, instance->values);
    return 0;
}

JNIEXPORT jint FN(setIntParam)(JNIEnv *env, jobject self, jlong handle, jint code, jint value) {
    put(&driver_instances[handle].values, KIND_INT, code, value, NULL, 0);
    return 0;
}

JNIEXPORT jint FN(setStringParam)(JNIEnv *env, jobject self, jlong handle, jint code, jstring value) {
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    put(&driver_instances[handle].values, KIND_STRING, code, 0, chars, strlen(chars) + 1);
    (*env)->ReleaseStringUTFChars(env, value, chars);
    return 0;
}

JNIEXPORT jint FN(setBytesArrayParam)(JNIEnv *env, jobject self, jlong handle, jint code, jbyteArray value) {
    jbyte *bytes = (*env)->GetByteArrayElements(env, value, NULL);
    put(&driver_instances[handle].values, KIND_BYTES, code, 0, bytes, (*env)->GetArrayLength(env, value));
    (*env)->ReleaseByteArrayElements(env, value, bytes, JNI_ABORT);
    return 0;
}

/* Fills the result's iValue and clears its notFound when an int is stored under the code. */
JNIEXPORT jint FN(getIntParam)(JNIEnv *env, jobject self, jlong handle, jint code, jobject result) {
    Value *v = find(driver_instances[handle].values, KIND_INT, code);
    if (!v) return 1;
    jclass type = (*env)->GetObjectClass(env, result);
    (*env)->SetIntField(env, result, (*env)->GetFieldID(env, type, "iValue", "I"), v->number);
    (*env)->SetBooleanField(env, result, (*env)->GetFieldID(env, type, "notFound", "Z"), JNI_FALSE);
    return 0;
}

JNIEXPORT jstring FN(getStringParam)(JNIEnv *env, jobject self, jlong handle, jint code) {
    Value *v = find(driver_instances[handle].values, KIND_STRING, code);
    return (*env)->NewStringUTF(env, v ? v->data : "");
}

JNIEXPORT jbyteArray FN(getBytesArrayParam)(JNIEnv *env, jobject self, jlong handle, jint code) {
    Value *v = find(driver_instances[handle].values, KIND_BYTES, code);
    jsize size = v ? v->size : 0;
    jbyteArray array = (*env)->NewByteArray(env, size);
    if (size) (*env)->SetByteArrayRegion(env, array, 0, size, (const jbyte *)v->data);
    return array;
}
