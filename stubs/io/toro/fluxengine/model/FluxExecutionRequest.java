// Stand-in for TORO's Flux engine execution request: the JSON body that names the flux.
package io.toro.fluxengine.model;

public class FluxExecutionRequest {

  private String fluxName;

  public String getFluxName() {
    return fluxName;
  }

  public void setFluxName(String fluxName) {
    this.fluxName = fluxName;
  }
}
