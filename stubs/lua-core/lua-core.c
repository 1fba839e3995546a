/*
 * Stand-in for the app's native lua-core library (liblua-core.so), which can't be had.
 * It gives the natives of com.lannotro.video_tv.luavm.LuaJNI on Debian's Lua 5.4 and
 * lua-cjson (linked in, see luaopen_cjson):
 *   set_dirs(luaDir, dataDir)  package.path of the VMs opened afterwards is luaDir/?.lua;
 *                              dataDir is taken and not used (no Lua code of the app refers to it)
 *   set_plugin(plugin)         the object whose String invokeMethod(String, String) the VMs
 *                              opened afterwards call for vmplugin.invoke_method(name, arg)
 *   open()                     a new VM with the standard libraries, global `cjson` and global
 *                              `vmplugin`; returns its index (>= 0) or -1
 *   close(idx)                 closes a VM; false if there is none or it is running
 *   eval(idx, code)            runs code: {"OK", tostring of each returned value...} or {error text}
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>

#include <lua.h>
#include <lauxlib.h>
#include <lualib.h>
#include <lua-cjson.h>

struct vm {
    lua_State *L;
    jobject plugin; /* global ref, or NULL */
    JNIEnv *env;    /* env of the thread running eval */
    int busy;
};

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static struct vm **vms;
static int nvms;
static char *lua_dir;
static jobject cur_plugin;

static jclass string_class;
static jmethodID string_init, string_get_bytes, throwable_get_message, throwable_to_string;
static jstring utf8_name;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *jvm, void *reserved) {
    JNIEnv *env;
    jclass cls;
    (void) reserved;
    if ((*jvm)->GetEnv(jvm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) return JNI_ERR;
    cls = (*env)->FindClass(env, "java/lang/String");
    string_class = (*env)->NewGlobalRef(env, cls);
    string_init = (*env)->GetMethodID(env, cls, "<init>", "([BLjava/lang/String;)V");
    string_get_bytes = (*env)->GetMethodID(env, cls, "getBytes", "(Ljava/lang/String;)[B");
    cls = (*env)->FindClass(env, "java/lang/Throwable");
    throwable_get_message = (*env)->GetMethodID(env, cls, "getMessage", "()Ljava/lang/String;");
    throwable_to_string = (*env)->GetMethodID(env, cls, "toString", "()Ljava/lang/String;");
    utf8_name = (*env)->NewGlobalRef(env, (*env)->NewStringUTF(env, "UTF-8"));
    return JNI_VERSION_1_6;
}

/* Lua strings are UTF-8 bytes; JNI's own string calls use modified UTF-8, so go through byte[]. */
static jstring to_jstring(JNIEnv *env, const char *s, size_t len) {
    jstring str;
    jbyteArray bytes = (*env)->NewByteArray(env, (jsize) len);
    if (bytes == NULL) return NULL;
    (*env)->SetByteArrayRegion(env, bytes, 0, (jsize) len, (const jbyte *) s);
    str = (*env)->NewObject(env, string_class, string_init, bytes, utf8_name);
    if ((*env)->ExceptionCheck(env)) str = NULL; /* the exception stays pending for the caller */
    (*env)->DeleteLocalRef(env, bytes);
    return str;
}

static void push_jstring(lua_State *L, JNIEnv *env, jstring str) {
    luaL_Buffer b;
    jbyteArray bytes = (*env)->CallObjectMethod(env, str, string_get_bytes, utf8_name);
    jsize len;
    char *p;
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        bytes = NULL;
    }
    len = bytes ? (*env)->GetArrayLength(env, bytes) : 0;
    p = luaL_buffinitsize(L, &b, (size_t) len);
    if (bytes) (*env)->GetByteArrayRegion(env, bytes, 0, len, (jbyte *) p);
    luaL_pushresultsize(&b, (size_t) len);
    (*env)->DeleteLocalRef(env, bytes);
}

static struct vm *get_vm(lua_State *L) {
    return *(struct vm **) lua_getextraspace(L);
}

/* vmplugin.invoke_method(name, arg): the plugin's answer, or a Lua error with its message */
static int l_invoke_method(lua_State *L) {
    struct vm *vm = get_vm(L);
    JNIEnv *env = vm->env;
    size_t nlen, alen;
    const char *name = luaL_checklstring(L, 1, &nlen);
    const char *arg = luaL_optlstring(L, 2, NULL, &alen);
    jstring jname, jarg = NULL, ret = NULL;
    jthrowable exc;
    jmethodID mid;

    if (vm->plugin == NULL) return luaL_error(L, "vmplugin: no plugin set");
    if ((*env)->PushLocalFrame(env, 16) != 0) {
        (*env)->ExceptionClear(env);
        return luaL_error(L, "vmplugin: out of Java memory");
    }
    mid = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, vm->plugin), "invokeMethod",
                              "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    if (mid != NULL) {
        jname = to_jstring(env, name, nlen);
        if (arg != NULL && !(*env)->ExceptionCheck(env)) jarg = to_jstring(env, arg, alen);
        if (!(*env)->ExceptionCheck(env))
            ret = (*env)->CallObjectMethod(env, vm->plugin, mid, jname, jarg);
    }
    exc = (*env)->ExceptionOccurred(env);
    if (exc != NULL) {
        jstring msg;
        (*env)->ExceptionClear(env);
        msg = (*env)->CallObjectMethod(env, exc, throwable_get_message);
        if ((*env)->ExceptionCheck(env) || msg == NULL) {
            (*env)->ExceptionClear(env);
            msg = (*env)->CallObjectMethod(env, exc, throwable_to_string);
            if ((*env)->ExceptionCheck(env)) {
                (*env)->ExceptionClear(env);
                msg = NULL;
            }
        }
        if (msg != NULL) push_jstring(L, env, msg);
        else lua_pushfstring(L, "vmplugin: %s failed", name);
        (*env)->PopLocalFrame(env, NULL);
        return lua_error(L);
    }
    if (ret != NULL) push_jstring(L, env, ret);
    else lua_pushnil(L);
    (*env)->PopLocalFrame(env, NULL);
    return 1;
}

JNIEXPORT void JNICALL Java_com_lannotro_video_1tv_luavm_LuaJNI_set_1dirs(
        JNIEnv *env, jclass cls, jstring luaDir, jstring dataDir) {
    const char *dir = luaDir ? (*env)->GetStringUTFChars(env, luaDir, NULL) : NULL;
    (void) cls;
    (void) dataDir;
    pthread_mutex_lock(&lock);
    free(lua_dir);
    lua_dir = dir ? strdup(dir) : NULL;
    pthread_mutex_unlock(&lock);
    if (dir) (*env)->ReleaseStringUTFChars(env, luaDir, dir);
}

JNIEXPORT void JNICALL Java_com_lannotro_video_1tv_luavm_LuaJNI_set_1plugin(
        JNIEnv *env, jclass cls, jobject plugin) {
    (void) cls;
    pthread_mutex_lock(&lock);
    if (cur_plugin) (*env)->DeleteGlobalRef(env, cur_plugin);
    cur_plugin = plugin ? (*env)->NewGlobalRef(env, plugin) : NULL;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL Java_com_lannotro_video_1tv_luavm_LuaJNI_open(JNIEnv *env, jclass cls) {
    struct vm *vm, **grown;
    lua_State *L = luaL_newstate();
    int idx;
    (void) cls;
    if (L == NULL) return -1;
    vm = calloc(1, sizeof *vm);
    if (vm == NULL) {
        lua_close(L);
        return -1;
    }
    vm->L = L;
    *(struct vm **) lua_getextraspace(L) = vm;
    luaL_openlibs(L);
    luaL_requiref(L, "cjson", luaopen_cjson, 1);
    lua_pop(L, 1);
    lua_newtable(L);
    lua_pushcfunction(L, l_invoke_method);
    lua_setfield(L, -2, "invoke_method");
    lua_setglobal(L, "vmplugin");

    pthread_mutex_lock(&lock);
    if (lua_dir) {
        lua_getglobal(L, "package");
        lua_pushfstring(L, "%s/?.lua;%s/?/init.lua", lua_dir, lua_dir);
        lua_setfield(L, -2, "path");
        lua_pop(L, 1);
    }
    vm->plugin = cur_plugin ? (*env)->NewGlobalRef(env, cur_plugin) : NULL;
    for (idx = 0; idx < nvms && vms[idx] != NULL; idx++);
    if (idx == nvms) {
        grown = realloc(vms, (size_t) (nvms + 1) * sizeof *vms);
        if (grown == NULL) {
            pthread_mutex_unlock(&lock);
            if (vm->plugin) (*env)->DeleteGlobalRef(env, vm->plugin);
            lua_close(L);
            free(vm);
            return -1;
        }
        vms = grown;
        vms[nvms++] = NULL;
    }
    vms[idx] = vm;
    pthread_mutex_unlock(&lock);
    return idx;
}

JNIEXPORT jboolean JNICALL Java_com_lannotro_video_1tv_luavm_LuaJNI_close(
        JNIEnv *env, jclass cls, jint idx) {
    struct vm *vm = NULL;
    (void) cls;
    pthread_mutex_lock(&lock);
    if (idx >= 0 && idx < nvms && vms[idx] != NULL && !vms[idx]->busy) {
        vm = vms[idx];
        vms[idx] = NULL;
    }
    pthread_mutex_unlock(&lock);
    if (vm == NULL) return JNI_FALSE;
    lua_close(vm->L);
    if (vm->plugin) (*env)->DeleteGlobalRef(env, vm->plugin);
    free(vm);
    return JNI_TRUE;
}

/* Runs the loaded chunk (argument 1) and turns each value it returns into a string. */
static int run_chunk(lua_State *L) {
    int i, n;
    lua_call(L, 0, LUA_MULTRET);
    n = lua_gettop(L);
    luaL_checkstack(L, 2, "too many results");
    for (i = 1; i <= n; i++) {
        luaL_tolstring(L, i, NULL);
        lua_replace(L, i);
    }
    return n;
}

static jobjectArray string_array(JNIEnv *env, const char *first, size_t len, int extra) {
    jobjectArray arr = (*env)->NewObjectArray(env, 1 + extra, string_class, NULL);
    jstring s;
    if (arr == NULL) return NULL;
    s = to_jstring(env, first, len);
    (*env)->ExceptionClear(env);
    (*env)->SetObjectArrayElement(env, arr, 0, s);
    (*env)->DeleteLocalRef(env, s);
    return arr;
}

JNIEXPORT jobjectArray JNICALL Java_com_lannotro_video_1tv_luavm_LuaJNI_eval(
        JNIEnv *env, jclass cls, jint idx, jstring code) {
    struct vm *vm = NULL;
    const char *err = NULL;
    jobjectArray arr;
    jbyteArray bytes;
    jbyte *src;
    lua_State *L;
    int status, i, n;
    size_t len;
    (void) cls;

    pthread_mutex_lock(&lock);
    if (idx < 0 || idx >= nvms || vms[idx] == NULL) err = "VM Not exist";
    else if (vms[idx]->busy) err = "VM busy";
    else {
        vm = vms[idx];
        vm->busy = 1;
        vm->env = env;
    }
    pthread_mutex_unlock(&lock);
    if (err) return string_array(env, err, strlen(err), 0);
    L = vm->L;

    lua_settop(L, 0);
    lua_pushcfunction(L, run_chunk);
    bytes = code ? (*env)->CallObjectMethod(env, code, string_get_bytes, utf8_name) : NULL;
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        bytes = NULL;
    }
    src = bytes ? (*env)->GetByteArrayElements(env, bytes, NULL) : NULL;
    status = luaL_loadbufferx(L, src ? (const char *) src : "",
                              src ? (size_t) (*env)->GetArrayLength(env, bytes) : 0, "=eval", "t");
    if (src) (*env)->ReleaseByteArrayElements(env, bytes, src, JNI_ABORT);
    (*env)->DeleteLocalRef(env, bytes);
    if (status == LUA_OK) status = lua_pcall(L, 1, LUA_MULTRET, 0);

    if (status == LUA_OK) {
        n = lua_gettop(L);
        arr = string_array(env, "OK", 2, n);
        for (i = 1; arr != NULL && i <= n; i++) {
            const char *s = lua_tolstring(L, i, &len);
            jstring js = to_jstring(env, s, len);
            (*env)->ExceptionClear(env);
            (*env)->SetObjectArrayElement(env, arr, i, js);
            (*env)->DeleteLocalRef(env, js);
        }
    } else {
        if (lua_type(L, -1) != LUA_TSTRING && lua_type(L, -1) != LUA_TNUMBER)
            lua_pushfstring(L, "(error object is a %s value)", luaL_typename(L, -1));
        err = lua_tolstring(L, -1, &len);
        arr = string_array(env, err, len, 0);
    }
    lua_settop(L, 0);

    pthread_mutex_lock(&lock);
    vm->busy = 0;
    vm->env = NULL;
    pthread_mutex_unlock(&lock);
    return arr;
}
