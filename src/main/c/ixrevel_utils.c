/*
 * Native side of com.ixrevel.kr.common.Utils (library "ixrevel_utils"): unzip with the Unix mode
 * bits the zip stores, chmod, and the unpacked size of a zip. Built with minizip (unzip.h).
 */
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <stdio.h>
#include <string.h>
#include <sys/stat.h>
#include <unistd.h>
#include "unzip.h"

#define UZ_ERR_OPEN    -1  /* zip missing or unreadable */
#define UZ_ERR_MKDIR   -2  /* a folder could not be made */
#define UZ_ERR_WRITE   -3  /* a file or link could not be written */
#define UZ_ERR_CORRUPT -4  /* bad entry or CRC */
#define UZ_ERR_PATH    -5  /* absolute name or ".." in a name */

static int make_dir(const char *path) {
    struct stat st;
    if (mkdir(path, 0755) == 0) return 0;
    return errno == EEXIST && stat(path, &st) == 0 && S_ISDIR(st.st_mode) ? 0 : -1;
}

/* Makes every missing folder of path (like mkdir -p); 0 on success. */
static int make_dirs(const char *path) {
    char buf[4096];
    size_t n = strlen(path);
    if (n == 0 || n >= sizeof(buf)) return -1;
    memcpy(buf, path, n + 1);
    for (char *p = buf + 1; *p != '\0'; p++) {
        if (*p == '/') {
            *p = '\0';
            if (make_dir(buf) != 0) return -1;
            *p = '/';
        }
    }
    return make_dir(buf);
}

static int unsafe_name(const char *name) {
    if (name[0] == '/') return 1;
    for (const char *p = name; (p = strstr(p, "..")) != NULL; p += 2) {
        if ((p == name || p[-1] == '/') && (p[2] == '/' || p[2] == '\0')) return 1;
    }
    return 0;
}

/* Writes the current entry to path: a symlink for S_IFLNK, otherwise a file with the given mode. */
static int write_entry(unzFile uf, const char *path, mode_t mode) {
    char buf[8192];
    int n, rc = 0;
    if (unzOpenCurrentFile(uf) != UNZ_OK) return UZ_ERR_CORRUPT;
    unlink(path);
    if (S_ISLNK(mode)) {
        n = unzReadCurrentFile(uf, buf, sizeof(buf) - 1);
        if (n < 0) rc = UZ_ERR_CORRUPT;
        else {
            buf[n] = '\0';
            if (symlink(buf, path) != 0) rc = UZ_ERR_WRITE;
        }
    } else {
        int fd = open(path, O_WRONLY | O_CREAT | O_TRUNC, 0600);
        if (fd < 0) rc = UZ_ERR_WRITE;
        while (rc == 0 && (n = unzReadCurrentFile(uf, buf, sizeof(buf))) != 0) {
            if (n < 0) rc = UZ_ERR_CORRUPT;
            else if (write(fd, buf, n) != n) rc = UZ_ERR_WRITE;
        }
        if (fd >= 0) {
            /* fchmod, not the open mode, so the umask does not strip the stored bits */
            if (fchmod(fd, mode & 07777) != 0 && rc == 0) rc = UZ_ERR_WRITE;
            if (close(fd) != 0 && rc == 0) rc = UZ_ERR_WRITE;
        }
    }
    if (unzCloseCurrentFile(uf) != UNZ_OK && rc == 0) rc = UZ_ERR_CORRUPT;
    return rc;
}

static int unzip_to(const char *zip, const char *dir, FILE *log) {
    char name[1024], path[4096];
    unz_file_info64 info;
    int rc = 0, more;
    unzFile uf = unzOpen64(zip);
    if (uf == NULL) return UZ_ERR_OPEN;
    if (make_dirs(dir) != 0) {
        unzClose(uf);
        return UZ_ERR_MKDIR;
    }
    for (more = unzGoToFirstFile(uf); rc == 0 && more == UNZ_OK; more = unzGoToNextFile(uf)) {
        if (unzGetCurrentFileInfo64(uf, &info, name, sizeof(name), NULL, 0, NULL, 0) != UNZ_OK) {
            rc = UZ_ERR_CORRUPT;
            break;
        }
        if (unsafe_name(name)) {
            rc = UZ_ERR_PATH;
            break;
        }
        size_t len = strlen(name);
        int is_dir = len > 0 && name[len - 1] == '/';
        /* Unix mode in the high 16 bits when the entry was made on Unix (host 3) */
        mode_t mode = (info.version >> 8) == 3 ? (mode_t) (info.external_fa >> 16) : 0;
        if ((mode & 07777) == 0) mode |= is_dir ? 0755 : 0644;
        size_t dlen = strlen(dir);
        const char *sep = dlen > 0 && dir[dlen - 1] == '/' ? "" : "/";
        if (snprintf(path, sizeof(path), "%s%s%s", dir, sep, name) >= (int) sizeof(path)) {
            rc = UZ_ERR_PATH;
            break;
        }
        if (is_dir) {
            if (make_dirs(path) != 0 || chmod(path, mode & 07777) != 0) rc = UZ_ERR_MKDIR;
        } else {
            char *slash = strrchr(path, '/');
            *slash = '\0';
            if (make_dirs(path) != 0) rc = UZ_ERR_MKDIR;
            *slash = '/';
            if (rc == 0) rc = write_entry(uf, path, mode);
        }
        if (log != NULL) fprintf(log, "%s %s -> %s\n", rc == 0 ? "inflated" : "FAILED", name, path);
    }
    if (rc == 0 && more != UNZ_END_OF_LIST_OF_FILE) rc = UZ_ERR_CORRUPT;
    unzClose(uf);
    return rc;
}

JNIEXPORT jint JNICALL
Java_com_ixrevel_kr_common_Utils_unzip(JNIEnv *env, jclass cls, jstring jzip, jstring jdir, jstring jlog) {
    if (jzip == NULL || jdir == NULL) return UZ_ERR_OPEN;
    const char *zip = (*env)->GetStringUTFChars(env, jzip, NULL);
    const char *dir = (*env)->GetStringUTFChars(env, jdir, NULL);
    const char *logpath = jlog != NULL ? (*env)->GetStringUTFChars(env, jlog, NULL) : NULL;
    FILE *log = logpath != NULL ? fopen(logpath, "a") : NULL;
    int rc = unzip_to(zip, dir, log);
    if (log != NULL) {
        fprintf(log, "unzip %s -> %s: %d\n", zip, dir, rc);
        fclose(log);
    }
    if (logpath != NULL) (*env)->ReleaseStringUTFChars(env, jlog, logpath);
    (*env)->ReleaseStringUTFChars(env, jdir, dir);
    (*env)->ReleaseStringUTFChars(env, jzip, zip);
    return rc;
}

/* chmod(2) with the mode as a number (pass 0755 from Java); 0 or -errno. */
JNIEXPORT jint JNICALL
Java_com_ixrevel_kr_common_Utils_chmod(JNIEnv *env, jclass cls, jstring jfile, jint mode) {
    if (jfile == NULL) return -EINVAL;
    const char *file = (*env)->GetStringUTFChars(env, jfile, NULL);
    int rc = chmod(file, (mode_t) mode) == 0 ? 0 : -errno;
    (*env)->ReleaseStringUTFChars(env, jfile, file);
    return rc;
}

/* Sum of the uncompressed sizes of the zip's entries, or -1 when it cannot be read. */
JNIEXPORT jint JNICALL
Java_com_ixrevel_kr_common_Utils_unzippedSize(JNIEnv *env, jclass cls, jstring jpath) {
    if (jpath == NULL) return -1;
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    unz_file_info64 info;
    long long total = 0;
    int more;
    unzFile uf = unzOpen64(path);
    (*env)->ReleaseStringUTFChars(env, jpath, path);
    if (uf == NULL) return -1;
    for (more = unzGoToFirstFile(uf); more == UNZ_OK; more = unzGoToNextFile(uf)) {
        if (unzGetCurrentFileInfo64(uf, &info, NULL, 0, NULL, 0, NULL, 0) != UNZ_OK) break;
        total += (long long) info.uncompressed_size;
    }
    unzClose(uf);
    if (more != UNZ_END_OF_LIST_OF_FILE) return -1;
    return total > 0x7fffffffLL ? 0x7fffffff : (jint) total;
}
