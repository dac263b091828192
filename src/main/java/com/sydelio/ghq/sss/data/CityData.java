/*
 * Holds twenty-six lists of City objects, one field per capital letter from A to Z, each with its
 * own getter and setter. The fields are independent: no method reads more than one of them, and
 * nothing here checks, copies or sorts the lists. A list that was never set stays null, so callers
 * that walk every letter must handle null for each one.
 */
package com.sydelio.ghq.sss.data;

import java.util.ArrayList;

public class CityData {
    /**
     * All twenty-six fields have package access, so other classes in com.sydelio.ghq.sss.data can
     * read or replace them directly without going through the accessors.
     */
    ArrayList<City> A;
    ArrayList<City> B;
    ArrayList<City> C;
    ArrayList<City> D;
    ArrayList<City> E;
    ArrayList<City> F;
    ArrayList<City> G;
    ArrayList<City> H;
    ArrayList<City> I;
    ArrayList<City> J;
    ArrayList<City> K;
    ArrayList<City> L;
    ArrayList<City> M;
    ArrayList<City> N;
    ArrayList<City> O;
    ArrayList<City> P;
    ArrayList<City> Q;
    ArrayList<City> R;
    ArrayList<City> S;
    ArrayList<City> T;
    ArrayList<City> U;
    ArrayList<City> V;
    ArrayList<City> W;
    ArrayList<City> X;
    ArrayList<City> Y;
    ArrayList<City> Z;

    /**
     * Returns the stored list itself, not a copy, so adding or removing cities through the result
     * changes what this object holds.
     */
    public ArrayList<City> getA() {
        return A;
    }

    /**
     * The parameter is lowercase and the field is uppercase, and Java names are case-sensitive, so
     * the assignment reaches the field without this. Renaming the parameter to A would shadow the
     * field, and the assignment would leave the field unchanged.
     */
    public void setA(ArrayList<City> a) {
        A = a;
    }

    public ArrayList<City> getB() {
        return B;
    }

    public void setB(ArrayList<City> b) {
        B = b;
    }

    public ArrayList<City> getC() {
        return C;
    }

    public void setC(ArrayList<City> c) {
        C = c;
    }

    public ArrayList<City> getD() {
        return D;
    }

    public void setD(ArrayList<City> d) {
        D = d;
    }

    public ArrayList<City> getE() {
        return E;
    }

    public void setE(ArrayList<City> e) {
        E = e;
    }

    public ArrayList<City> getF() {
        return F;
    }

    public void setF(ArrayList<City> f) {
        F = f;
    }

    public ArrayList<City> getG() {
        return G;
    }

    public void setG(ArrayList<City> g) {
        G = g;
    }

    public ArrayList<City> getH() {
        return H;
    }

    public void setH(ArrayList<City> h) {
        H = h;
    }

    public ArrayList<City> getI() {
        return I;
    }

    public void setI(ArrayList<City> i) {
        I = i;
    }

    public ArrayList<City> getJ() {
        return J;
    }

    public void setJ(ArrayList<City> j) {
        J = j;
    }

    public ArrayList<City> getK() {
        return K;
    }

    public void setK(ArrayList<City> k) {
        K = k;
    }

    public ArrayList<City> getL() {
        return L;
    }

    public void setL(ArrayList<City> l) {
        L = l;
    }

    public ArrayList<City> getM() {
        return M;
    }

    public void setM(ArrayList<City> m) {
        M = m;
    }

    public ArrayList<City> getN() {
        return N;
    }

    public void setN(ArrayList<City> n) {
        N = n;
    }

    public ArrayList<City> getO() {
        return O;
    }

    public void setO(ArrayList<City> o) {
        O = o;
    }

    public ArrayList<City> getP() {
        return P;
    }

    public void setP(ArrayList<City> p) {
        P = p;
    }

    public ArrayList<City> getQ() {
        return Q;
    }

    public void setQ(ArrayList<City> q) {
        Q = q;
    }

    public ArrayList<City> getR() {
        return R;
    }

    public void setR(ArrayList<City> r) {
        R = r;
    }

    public ArrayList<City> getS() {
        return S;
    }

    public void setS(ArrayList<City> s) {
        S = s;
    }

    public ArrayList<City> getT() {
        return T;
    }

    public void setT(ArrayList<City> t) {
        T = t;
    }

    public ArrayList<City> getU() {
        return U;
    }

    public void setU(ArrayList<City> u) {
        U = u;
    }

    public ArrayList<City> getV() {
        return V;
    }

    public void setV(ArrayList<City> v) {
        V = v;
    }

    public ArrayList<City> getW() {
        return W;
    }

    public void setW(ArrayList<City> w) {
        W = w;
    }

    public ArrayList<City> getX() {
        return X;
    }

    public void setX(ArrayList<City> x) {
        X = x;
    }

    public ArrayList<City> getY() {
        return Y;
    }

    public void setY(ArrayList<City> y) {
        Y = y;
    }

    public ArrayList<City> getZ() {
        return Z;
    }

    /**
     * Like the other setters, this stores the caller's list by reference, so later changes made by
     * the caller show through getZ.
     */
    public void setZ(ArrayList<City> z) {
        Z = z;
    }
}
