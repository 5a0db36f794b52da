// Stand-in for the context of one execution in TORO's Flux engine.
package io.toro.fluxengine;

public final class FluxContext {

  private final long id;

  FluxContext(long id) {
    this.id = id;
  }

  public long getId() {
    return id;
  }
}
