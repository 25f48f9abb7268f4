package shop.snapkirana.b2b_demo;

public class GenericFileProvider extends b.f.e.b_2 {

}
