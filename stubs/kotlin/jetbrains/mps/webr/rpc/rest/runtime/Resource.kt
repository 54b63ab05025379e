// Stand-in for the tracker's REST resource marker (jetbrains.mps.webr.rpc.rest.runtime.Resource).
package jetbrains.mps.webr.rpc.rest.runtime

interface Resource
