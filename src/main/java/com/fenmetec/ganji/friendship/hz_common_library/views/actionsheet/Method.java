/*
 * Generic callback interfaces, each with one invoke method. Action types return nothing and Func
 * types return a Tresult. The digit gives the argument count, and an E suffix lets invoke throw a
 * checked Exception.
 */
package com.fenmetec.ganji.friendship.hz_common_library.views.actionsheet;

public class Method {
    public interface Action {
        public void invoke();
    }

    /**
     * Same as Action, but callers must handle or propagate Exception.
     */
    public interface ActionE {
        public void invoke() throws Exception;
    }

    public interface Action1<T1> {
        public void invoke(T1 a);
    }

    public interface Action1E<T1> {
        public void invoke(T1 a) throws Exception;
    }

    public interface Action2<T1, T2> {
        public void invoke(T1 a, T2 b);
    }

    /**
     * Three-argument form; the parameter names skip b, but the order is still T1, T2, T3.
     */
    public interface Action3<T1, T2, T3> {
        public void invoke(T1 a, T2 c, T3 d);
    }

    public interface Func<Tresult> {
        public Tresult invoke();
    }

    public interface Func1<T1, Tresult> {
        public Tresult invoke(T1 t);
    }

    public interface Func2<T1, T2, Tresult> {
        public Tresult invoke(T1 a, T2 b);
    }

}
