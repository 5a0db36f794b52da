// Stand-in for a flux loaded by TORO's Flux engine: its name and its input.
package io.toro.fluxengine.model;

import io.toro.gloop.object.property.GloopModel;

import java.util.Objects;

public class Flux {

  private final String name;
  private GloopModel input;

  public Flux(String name) {
    this.name = Objects.requireNonNull(name, "null name");
    this.input = new GloopModel();
  }

  public String getName() {
    return name;
  }

  public GloopModel getInput() {
    return input;
  }

  public void setInput(GloopModel input) {
    this.input = input;
  }
}
