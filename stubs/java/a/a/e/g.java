// Stand-in for RxJava's Consumer (obfuscated a.a.e.g): receives one value.
package a.a.e;

public interface g<T> {
    void a(T t);
}
